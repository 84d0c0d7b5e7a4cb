/*
 * A Serializable deal with id, content, deals_date, url, imageurl and category as strings. id has
 * only a setter; the other five have getter and setter. Nothing here checks url or imageurl, so an
 * empty or malformed value is passed on unchanged to whatever loads it.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class DealsModel implements Serializable {
    private String id;
    private String content;
    private String deals_date;
    private String url;
    private String imageurl;
    private String category;

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeals_date() {
        return deals_date;
    }

    public void setDeals_date(String deals_date) {
        this.deals_date = deals_date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
