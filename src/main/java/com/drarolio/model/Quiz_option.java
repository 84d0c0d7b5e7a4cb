/*
 * Serializable choice of a practice question, linked to that question by practice_question_id,
 * with string fields for id, options and tag. no_of_options can only be written, because it has no
 * getter.
 */
package com.drarolio.model;

import java.io.Serializable;

public class Quiz_option implements Serializable {
    private String id;
    private String practice_question_id;
    private String no_of_options;
    /**
     * A single string per option row; this class does not split it.
     */
    private String options;
    private String tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPractice_question_id() {
        return practice_question_id;
    }

    public void setPractice_question_id(String practice_question_id) {
        this.practice_question_id = practice_question_id;
    }

    public void setNo_of_options(String no_of_options) {
        this.no_of_options = no_of_options;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
