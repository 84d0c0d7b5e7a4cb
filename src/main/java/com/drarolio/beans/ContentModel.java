/*
 * Describes one chapter: its id and chapterName, the list of its topics and a boolean flag that
 * starts false.
 */
package com.drarolio.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentModel implements Serializable {
    private String id;
    private String chapterName;
    /**
     * Serializing a ContentModel also serializes this list, so every TopicsModel in it must be
     * Serializable.
     */
    private ArrayList<TopicsModel> topicsModelList;
    private boolean flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public ArrayList<TopicsModel> getTopicsModelList() {
        return topicsModelList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show here.
     */
    public void setTopicsModelList(ArrayList<TopicsModel> topicsModelList) {
        this.topicsModelList = topicsModelList;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
