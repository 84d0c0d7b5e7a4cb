/*
 * A Serializable record of four Strings, id, topicid, view and time, set and read through plain
 * accessors with no parsing or checks; unset fields read as null.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class User_data_model implements Serializable {
    private String id;
    private String topicid;
    private String view;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
