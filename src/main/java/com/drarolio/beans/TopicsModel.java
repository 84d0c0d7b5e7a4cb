/*
 * A Serializable pair of topic id and topic name, both Strings that read back exactly as set and
 * are null until set.
 */
package com.drarolio.beans;

import java.io.Serializable;

public class TopicsModel implements Serializable {
    private String topicId;
    private String topicName;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
