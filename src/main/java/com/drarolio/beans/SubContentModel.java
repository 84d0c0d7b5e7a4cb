/*
 * One content entry inside a topic: topic ids and names, content id, title and type, video details
 * and document details, all as strings. Every field has a setter, but only contentTitle,
 * contentType, videoID, etype, fullUrl and docFilePath can be read back. Any field never set stays
 * null, so each of those six getters can return null.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class SubContentModel implements Serializable {
    private String topicID;
    private String topicName;
    private String topicTAGname;
    private String contentID;
    private String contentTitle;
    private String contentType;
    private String videoID;
    /**
     * views, duration, minute and videoDuration are separate strings; none is derived from another
     * here, so each must be set on its own.
     */
    private String views;
    private String duration;
    private String minute;
    private String videoUrl;
    private String videoDuration;
    private String videoEmbed;
    private String videoTag;
    private String etype;
    /**
     * fullUrl and docFilePath are stored as given; nothing here joins a base address to a path, so
     * callers get exactly the text that was set.
     */
    private String fullUrl;
    private String docID;
    private String docFileName;
    private String docFilePath;

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicTAGname(String topicTAGname) {
        this.topicTAGname = topicTAGname;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoEmbed(String videoEmbed) {
        this.videoEmbed = videoEmbed;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public void setDocFileName(String docFileName) {
        this.docFileName = docFileName;
    }

    public void setDocFilePath(String docFilePath) {
        this.docFilePath = docFilePath;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    /**
     * contentType and etype come back as raw strings for callers to compare; this class maps
     * neither to a fixed set of kinds.
     */
    public String getContentType() {
        return contentType;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getEtype() {
        return etype;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public String getDocFilePath() {
        return docFilePath;
    }
}
