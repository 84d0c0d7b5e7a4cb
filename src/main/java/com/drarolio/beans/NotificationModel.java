package com.drarolio.beans;

import java.io.Serializable;

public class NotificationModel implements Serializable {
    private String id;
    private String title;
    private String notification;
    private String dateTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
