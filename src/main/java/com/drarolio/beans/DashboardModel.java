/*
 * A Serializable product summary kept as a plain data holder: id, name, description, prices,
 * thumbnail, chapters, duration, rating, language, flags such as wish and purched, and a list of
 * Product_type variants. Every scalar is a String kept exactly as set, so comparisons and
 * arithmetic fall to callers. image, author, userId, wishListPrice and productmode have only
 * setters, and online, pen_drive and google_drive have only getters.
 */
package com.drarolio.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class DashboardModel implements Serializable {
    /**
     * Serializing this model also writes out the variant list; ArrayList and Product_type both
     * implement Serializable, so the whole object graph can be written.
     */
    private ArrayList<Product_type> product_types;
    private String id;
    private String name;
    private String shortDesc;
    /**
     * pricewithtax, discountedPrice and offPrice are separate strings; nothing here derives one
     * from another, so each must be set from the same source to stay consistent.
     */
    private String pricewithtax;
    private String thumbUrl;
    private String discountedPrice;
    private String offPrice;
    private String chapters;
    private String duration;
    private String rating;
    private String language;
    /**
     * wish and purched are strings, so callers compare them against whatever text the data source
     * supplies.
     */
    private String wish;
    private String image;
    private String purched;
    private String author;
    private String userId;
    private String wishListPrice;
    private String productmode;
    private String online;
    private String pen_drive;
    private String google_drive;

    public ArrayList<Product_type> getProduct_types() {
        return product_types;
    }

    /**
     * Keeps the caller's list reference, not a copy, so adding to that list later changes this
     * model too.
     */
    public void setProduct_types(ArrayList<Product_type> product_types) {
        this.product_types = product_types;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getPricewithtax() {
        return pricewithtax;
    }

    public void setPricewithtax(String pricewithtax) {
        this.pricewithtax = pricewithtax;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getOffPrice() {
        return offPrice;
    }

    public void setOffPrice(String offPrice) {
        this.offPrice = offPrice;
    }

    public String getChapters() {
        return chapters;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getWish() {
        return wish;
    }

    public void setWish(String wish) {
        this.wish = wish;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPurched() {
        return purched;
    }

    public void setPurched(String purched) {
        this.purched = purched;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWishListPrice(String wishListPrice) {
        this.wishListPrice = wishListPrice;
    }

    public void setProductmode(String productmode) {
        this.productmode = productmode;
    }

    public String getOnline() {
        return online;
    }

    public String getPen_drive() {
        return pen_drive;
    }

    public String getGoogle_drive() {
        return google_drive;
    }
}
