/*
 * Holds four display strings for a chapter item (icon, name, video name and duration), all null
 * until their setters run, and is Serializable so the whole item can be written out with Java
 * serialization.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class ChpterItemDetailModel implements Serializable {
    private String chIcon;
    private String chName;
    private String chVIdeoName;
    private String chTimeDuration;

    public String getChIcon() {
        return chIcon;
    }

    public void setChIcon(String chIcon) {
        this.chIcon = chIcon;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getChVIdeoName() {
        return chVIdeoName;
    }

    public void setChVIdeoName(String chVIdeoName) {
        this.chVIdeoName = chVIdeoName;
    }

    public String getChTimeDuration() {
        return chTimeDuration;
    }

    public void setChTimeDuration(String chTimeDuration) {
        this.chTimeDuration = chTimeDuration;
    }
}
