/*
 * Serializable record of one answered question: the question id, the chosen option id and a time,
 * all stored as strings with plain getters and setters.
 */
package com.drarolio.model;

import java.io.Serializable;

public class Answer_model implements Serializable {
    private String ques_id;
    private String option_id;
    private String time;

    public String getQues_id() {
        return ques_id;
    }

    public void setQues_id(String ques_id) {
        this.ques_id = ques_id;
    }

    public String getOption_id() {
        return option_id;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
