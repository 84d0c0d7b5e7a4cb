/*
 * Gson request body whose videoId field is written and read under the JSON key "path".
 */
package com.drarolio.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoDownloadLinkRequest {
    @Expose
    @SerializedName("path")
    String videoId;

    public VideoDownloadLinkRequest(String videoId) {
        this.videoId = videoId;
    }
}
