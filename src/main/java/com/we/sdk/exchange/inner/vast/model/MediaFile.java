/*
 * Gson model of one media file: its address and its pixel size, exposed only through getters.
 */
package com.we.sdk.exchange.inner.vast.model;

import com.google.gson.annotations.SerializedName;

/**
 * One video version of a Vast ad
 */
public class MediaFile {

    // 视频地址
    @SerializedName("value")
    private String value;

    // 0 when the size is not given
    @SerializedName("width")
    private int width;

    /**
     * Like width, stays 0 when missing, because Gson leaves an int at its default.
     */
    @SerializedName("height")
    private int height;

    public String getValue() {
        return value;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
