/*
 * Carries one chapter or program entry: its name and ID, topic list, video text and duration,
 * icon, studio and live-status fields, schedule dates and times, link, product ID, purchase state
 * and a boolean flag. Each value is set and read through accessors with no checks or conversion.
 * Being Serializable, it can be written with Java serialization, which succeeds only if each
 * TopicsModel in topicsModelList is serializable as well.
 */
package com.drarolio.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterDetailModel implements Serializable {
    /**
     * A primitive, so it reads false until setFlag runs.
     */
    private boolean flag;

    public String getPurchased() {
        return purchased;
    }

    public void setPurchased(String purchased) {
        this.purchased = purchased;
    }

    /**
     * Defaults to an empty string rather than null, so callers can compare it without a null
     * check; prod_id does the same, while the other string fields stay null until set.
     */
    private String purchased = "";
    private String chpterId;
    private String program_name;
    private ArrayList<TopicsModel> topicsModelList;
    private String chpterName;
    private String txtVideo;
    private String timeDuration;
    private String icon;
    private String studio_id;
    private String livestatus;
    /**
     * Dates and times are kept as free text; Shedule_adapter joins them with " to " for display
     * without parsing.
     */
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    private String prod_id = "";
    private String std_link;
    private String studio_type;


    public String getStudio_id() {
        return studio_id;
    }

    public void setStudio_id(String studio_id) {
        this.studio_id = studio_id;
    }

    public String getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(String livestatus) {
        this.livestatus = livestatus;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStd_link() {
        return std_link;
    }

    public void setStd_link(String std_link) {
        this.std_link = std_link;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public ArrayList<TopicsModel> getTopicsModelList() {
        return topicsModelList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setTopicsModelList(ArrayList<TopicsModel> topicsModelList) {
        this.topicsModelList = topicsModelList;
    }

    public String getChpterName() {
        return chpterName;
    }

    public void setChpterName(String chpterName) {
        this.chpterName = chpterName;
    }

    public String getTxtVideo() {
        return txtVideo;
    }

    public void setTxtVideo(String txtVideo) {
        this.txtVideo = txtVideo;
    }

    public String getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getChpterId() {
        return chpterId;
    }

    public void setChpterId(String chpterId) {
        this.chpterId = chpterId;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public String getProd_id() {
        return prod_id;
    }

    public String getStudio_type() {
        return studio_type;
    }

    public void setStudio_type(String studio_type) {
        this.studio_type = studio_type;
    }
}
