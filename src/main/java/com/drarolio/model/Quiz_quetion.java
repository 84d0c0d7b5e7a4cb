/*
 * Serializable practice-test question holding its text, solution, correct option id and the list
 * of Quiz_option choices. practice_test_id, level, no_of_options, conceptual_type, author and flag
 * have setters but no getters, so they are filled yet never read back through this class. The
 * text's accessors are named getQUESTIONS and setQUESTIONS, although the field is questions.
 */
package com.drarolio.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Quiz_quetion implements Serializable {
    private String id;
    private String practice_test_id;
    private String questions;
    private String solution;
    private String level;
    private String no_of_options;
    /**
     * Holds an option id as text; this class never matches it against option.
     */
    private String correct_option_id;
    private String conceptual_type;
    private String author;
    /**
     * Null until setOption is called; getOption hands out the stored list itself.
     */
    private ArrayList<Quiz_option> option;
    /**
     * Written only through setFlag and false until then.
     */
    private boolean flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPractice_test_id(String practice_test_id) {
        this.practice_test_id = practice_test_id;
    }

    public String getQUESTIONS() {
        return questions;
    }

    public void setQUESTIONS(String questions) {
        this.questions = questions;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNo_of_options(String no_of_options) {
        this.no_of_options = no_of_options;
    }

    public String getCorrect_option_id() {
        return correct_option_id;
    }

    public void setCorrect_option_id(String correct_option_id) {
        this.correct_option_id = correct_option_id;
    }

    public void setConceptual_type(String conceptual_type) {
        this.conceptual_type = conceptual_type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ArrayList<Quiz_option> getOption() {
        return option;
    }

    public void setOption(ArrayList<Quiz_option> option) {
        this.option = option;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
