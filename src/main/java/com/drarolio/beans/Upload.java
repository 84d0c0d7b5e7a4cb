/*
 * Holds a user, message, time and name given once to the constructor; no setters exist, so the
 * values read back unchanged.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class Upload implements Serializable {
    private String user;
    private String message;
    private String time;
    private String name;
    private String url;

    /**
     * Arguments go in the order user, message, time, name; swapping two Strings still compiles but
     * stores them in the wrong fields.
     */
    public Upload(String user, String message, String time, String name) {
        this.user = user;
        this.message = message;
        this.time = time;
        this.name = name;
    }

    public String getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
