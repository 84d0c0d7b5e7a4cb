/*
 * Serializable review row for one question: its text, the correct option's id and text, the option
 * id the user chose, and its Server_option choices. id and correctOption have setters only, so
 * neither can be read back through this class.
 */
package com.drarolio.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Server_data implements Serializable {
    private String id;
    private String question;
    private String correctOptionId;
    private String correctOption;
    /**
     * Stored next to correctOptionId as a separate string; this class does no comparison between
     * them.
     */
    private String userOptionId;
    private ArrayList<Server_option> options;

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCorrectOptionId() {
        return correctOptionId;
    }

    public void setCorrectOptionId(String correctOptionId) {
        this.correctOptionId = correctOptionId;
    }

    public void setCorrectOption(String correctOption) {
        this.correctOption = correctOption;
    }

    public String getUserOptionId() {
        return userOptionId;
    }

    public void setUserOptionId(String userOptionId) {
        this.userOptionId = userOptionId;
    }

    public ArrayList<Server_option> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Server_option> options) {
        this.options = options;
    }
}
