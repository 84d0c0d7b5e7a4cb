/*
 * A Serializable holder for one live program's id, name, start and end date and time, embed
 * string, live status and studio id, filled through setters with no checks.
 */
package com.drarolio.common;

import java.io.Serializable;

public class ChapterLiveModel implements Serializable {
    private String id;
    private String program_name;
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    private String std_embed_video;
    /**
     * livestatus is the one primitive field, so an instance that never had setLivestatus called
     * reads it as 0, while unset String fields read as null.
     */
    private int livestatus;
    private String studio_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStd_embed_video() {
        return std_embed_video;
    }

    public void setStd_embed_video(String std_embed_video) {
        this.std_embed_video = std_embed_video;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public String getStudio_id() {
        return studio_id;
    }

    public void setStudio_id(String studio_id) {
        this.studio_id = studio_id;
    }
}
