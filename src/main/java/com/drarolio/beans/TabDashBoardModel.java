/*
 * Holds one dashboard entry as plain text fields that callers fill through setters and read back
 * through getters. Nothing is computed or checked here, so a value reads back exactly as it was
 * set, and any field never set reads as null. Being Serializable, an instance can be put in an
 * Intent extra or a Bundle and rebuilt on the other side.
 */
package com.drarolio.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape; adding, removing or
 * retyping a field makes copies serialized before that change fail to read back.
 */
public class TabDashBoardModel implements Serializable {
    private String id;
    private String subName;
    private String youTubeUrl;
    private String desc;
    private String thumnailUrl;
    private String orderId;
    private String rating;
    private String athor;
    /**
     * totalVideo, totalQuiz and totalDocument are kept as text, so a caller adding them up must
     * parse each one, and Integer.parseInt throws NumberFormatException on null or non-numeric
     * text.
     */
    private String totalVideo;
    private String totalQuiz;
    private String totalDocument;
    private String enrilled;
    private String progess;
    /**
     * The snake_case fields keep those names in their accessors too, such as
     * getRemaining_doubt_balance, so callers must use exactly those names.
     */
    private String remaining_doubt_balance;
    private String package_duration;
    private String created_at;
    private String total_doubt;
    private String download_link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getYouTubeUrl() {
        return youTubeUrl;
    }

    public void setYouTubeUrl(String youTubeUrl) {
        this.youTubeUrl = youTubeUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setThumnailUrl(String thumnailUrl) {
        this.thumnailUrl = thumnailUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getAthor() {
        return athor;
    }

    public void setAthor(String athor) {
        this.athor = athor;
    }

    public String getTotalVideo() {
        return totalVideo;
    }

    public void setTotalVideo(String totalVideo) {
        this.totalVideo = totalVideo;
    }

    public String getTotalQuiz() {
        return totalQuiz;
    }

    public void setTotalQuiz(String totalQuiz) {
        this.totalQuiz = totalQuiz;
    }

    public String getTotalDocument() {
        return totalDocument;
    }

    public void setTotalDocument(String totalDocument) {
        this.totalDocument = totalDocument;
    }

    public void setEnrilled(String enrilled) {
        this.enrilled = enrilled;
    }

    public String getProgess() {
        return progess;
    }

    public void setProgess(String progess) {
        this.progess = progess;
    }

    public String getRemaining_doubt_balance() {
        return remaining_doubt_balance;
    }

    public void setRemaining_doubt_balance(String remaining_doubt_balance) {
        this.remaining_doubt_balance = remaining_doubt_balance;
    }

    public String getPackage_duration() {
        return package_duration;
    }

    public void setPackage_duration(String package_duration) {
        this.package_duration = package_duration;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTotal_doubt() {
        return total_doubt;
    }

    public void setTotal_doubt(String total_doubt) {
        this.total_doubt = total_doubt;
    }

    public String getDownload_link() {
        return download_link;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }
}
