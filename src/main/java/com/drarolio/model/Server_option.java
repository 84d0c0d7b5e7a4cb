/*
 * Serializable id-and-text pair for one choice of a Server_data question, with a getter and setter
 * for each.
 */
package com.drarolio.model;

import java.io.Serializable;

public class Server_option implements Serializable {
    private String optionId;
    private String option;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
