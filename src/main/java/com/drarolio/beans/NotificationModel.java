/*
 * A notification with id, title, notification text and dateTime as strings; id can only be set,
 * the other three read back. dateTime is text, so sorting or formatting it needs parsing by the
 * caller.
 */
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
