/*
 * Serializable record of one asked doubt: its question text, creation time, an image string and a
 * reply flag, plus its list of Reply_admin replies. Every field is a String or a list, and id can
 * be set but has no getter.
 */
package com.drarolio.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Doubt_list implements Serializable {
    private String id;
    private String question;
    private String createdAt;
    private String image;
    /**
     * Kept as text; this class does not interpret its values.
     */
    private String isreply;
    /**
     * Null until setReply is called; getReply returns the stored list object itself.
     */
    private ArrayList<Reply_admin> reply;

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsreply() {
        return isreply;
    }

    public void setIsreply(String isreply) {
        this.isreply = isreply;
    }

    public ArrayList<Reply_admin> getReply() {
        return reply;
    }

    public void setReply(ArrayList<Reply_admin> reply) {
        this.reply = reply;
    }
}
