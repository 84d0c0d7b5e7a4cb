/*
 * Serializable reply to a doubt: an id, the answer text and its creation time, all strings.
 * Doubt_list keeps a list of these.
 */
package com.drarolio.model;

import java.io.Serializable;

public class Reply_admin implements Serializable {
    private String id;
    private String answers;
    private String createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
