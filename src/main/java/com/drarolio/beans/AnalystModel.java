/*
 * A Serializable record with id, name, fee, duration, createdAt and form_status, all kept as
 * strings exactly as set. id and createdAt have setters only; the other four can be read back.
 * Nothing here parses fee or duration, so any arithmetic needs the caller to convert them.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class AnalystModel implements Serializable {
    private String id;
    private String name;
    private String fee;
    private String duration;
    private String createdAt;
    private String form_status;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getForm_status() {
        return form_status;
    }

    public void setForm_status(String form_status) {
        this.form_status = form_status;
    }
}
