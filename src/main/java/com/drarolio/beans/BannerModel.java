/*
 * Holds a banner's thumb_url and name as strings; only name has a getter, so thumb_url cannot be
 * read back here.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class BannerModel implements Serializable {
    private String thumb_url;
    private String name;

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
