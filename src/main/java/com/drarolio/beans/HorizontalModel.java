/*
 * A Serializable item with subject, name, prices, descriptions, media links and status fields, all
 * strings with no validation. imgUrl has only a setter; every other field has both accessors.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class HorizontalModel implements Serializable {
    private String subjectName;
    private String offPrice;
    private String livestatus;
    /**
     * wish_list and wishList are two independent fields with their own accessors; setting one
     * leaves the other unchanged, so reader and writer must use the same one.
     */
    private String wish_list;
    /**
     * price, crossPrice and offPrice are not linked: nothing here computes offPrice from the other
     * two, so each must be set.
     */
    private String price;
    private String crossPrice;
    private String fullDesc;
    private String shortDesc;
    private String imgUrl;
    /**
     * videoUrl stays null until set, so getVideoUrl on a fresh instance returns null.
     */
    private String videoUrl;
    private String wishList;
    private String name;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getOffPrice() {
        return offPrice;
    }

    public void setOffPrice(String offPrice) {
        this.offPrice = offPrice;
    }

    public String getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(String livestatus) {
        this.livestatus = livestatus;
    }

    public String getWish_list() {
        return wish_list;
    }

    public void setWish_list(String wish_list) {
        this.wish_list = wish_list;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCrossPrice() {
        return crossPrice;
    }

    public void setCrossPrice(String crossPrice) {
        this.crossPrice = crossPrice;
    }

    public String getFullDesc() {
        return fullDesc;
    }

    public void setFullDesc(String fullDesc) {
        this.fullDesc = fullDesc;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getWishList() {
        return wishList;
    }

    public void setWishList(String wishList) {
        this.wishList = wishList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
