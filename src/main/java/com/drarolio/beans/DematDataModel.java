/*
 * Holds id, name, link and thumb_url as strings; there are only setters, so none of these values
 * can be read back through this class.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class DematDataModel implements Serializable {
    private String id;
    private String name;
    private String link;
    private String thumb_url;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
