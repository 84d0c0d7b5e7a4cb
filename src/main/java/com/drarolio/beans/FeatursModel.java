/*
 * Holds a feature's id, icon and name as strings; icon and name have getters, while id can only be
 * set.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class FeatursModel implements Serializable {
    private String id;
    private String icon;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
