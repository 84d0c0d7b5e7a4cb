/*
 * A Serializable holder for one entry's company_name, trade_type, entry, stop_loss, two targets
 * and comments, all kept as Strings with no validation, so values read back exactly as set.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class freeModel implements Serializable {
    private String id;
    private String company_name;
    private String trade_type;
    /**
     * entry, stop_loss, target and target2 are text, so comparing them needs parsing first,
     * because String ordering puts "10" before "9".
     */
    private String entry;
    private String stop_loss;
    private String target;
    private String target2;
    private String comments;

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getStop_loss() {
        return stop_loss;
    }

    public void setStop_loss(String stop_loss) {
        this.stop_loss = stop_loss;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget2() {
        return target2;
    }

    public void setTarget2(String target2) {
        this.target2 = target2;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
