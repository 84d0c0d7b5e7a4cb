/*
 * Records one answer as a question ID, the chosen option ID and the question number, all kept as
 * strings with no validation, in a Serializable bean.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class OptionSaveAnsBean implements Serializable {
    private String questionsID;
    private String optionID;
    private String quesNo;

    public String getQuestionsID() {
        return questionsID;
    }

    public void setQuestionsID(String questionsID) {
        this.questionsID = questionsID;
    }

    public String getOptionID() {
        return optionID;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    public String getQuesNo() {
        return quesNo;
    }

    public void setQuesNo(String quesNo) {
        this.quesNo = quesNo;
    }
}
