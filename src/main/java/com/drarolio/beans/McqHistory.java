/*
 * One quiz history entry: name, quiz_hist_id and date, all strings; the date is kept as text, so
 * ordering entries by it needs parsing.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class McqHistory implements Serializable {
    private String name;
    private String quiz_hist_id;
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuiz_hist_id() {
        return quiz_hist_id;
    }

    public void setQuiz_hist_id(String quiz_hist_id) {
        this.quiz_hist_id = quiz_hist_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
