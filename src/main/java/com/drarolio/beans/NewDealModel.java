/*
 * A deal fixed at construction: the constructor sets id, name, url and type, and with no setters
 * only url can be read afterwards.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class NewDealModel implements Serializable {
    private String id;
    private String name;
    private String url;
    private String type;

    public NewDealModel(String id, String name, String url, String type) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }
}
