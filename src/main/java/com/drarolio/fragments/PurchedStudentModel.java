/*
 * A Serializable holder for one entry's ids, name, description, media links, ratings, progress,
 * mode, creation time and days, all Strings set and read through plain accessors. Nothing is
 * parsed or checked, so unset fields read as null.
 */
package com.drarolio.fragments;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape; changing a field's
 * name or type makes previously serialized copies fail to read back.
 */
public class PurchedStudentModel implements Serializable {
    private String id;
    private String orderId;
    private String subName;
    private String subDesc;
    private String youTubeUrl;
    private String thumbnail;
    private String starRating;
    private String subImgURL;
    /**
     * seekbarProgrss and days are text like every field here, so a caller that needs either as a
     * number must parse it first, and Integer.parseInt throws NumberFormatException on null or on
     * an empty string.
     */
    private String seekbarProgrss;
    private String tvRating;
    private String productMood;
    private String created_at;
    private String days;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public void setYouTubeUrl(String youTubeUrl) {
        this.youTubeUrl = youTubeUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getStarRating() {
        return starRating;
    }

    public void setStarRating(String starRating) {
        this.starRating = starRating;
    }

    public void setSubImgURL(String subImgURL) {
        this.subImgURL = subImgURL;
    }

    public String getSeekbarProgrss() {
        return seekbarProgrss;
    }

    public void setSeekbarProgrss(String seekbarProgrss) {
        this.seekbarProgrss = seekbarProgrss;
    }

    public String getTvRating() {
        return tvRating;
    }

    public void setTvRating(String tvRating) {
        this.tvRating = tvRating;
    }

    public String getProductMood() {
        return productMood;
    }

    public void setProductMood(String productMood) {
        this.productMood = productMood;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
