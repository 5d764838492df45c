/*
 * Holds a chat video: the local file and its url, the cover picture's path and url, the duration,
 * the pixel size and the size. Every field carries @Expose, so a Gson built to skip fields without
 * that annotation still reads and writes all of them.
 */
package com.belrebex.qoffice.biz.im.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A video of a chat message: the local file, the uploaded url and its cover picture.
 */
public class VedioVo implements Serializable {

    @Expose
    private String vedioPath;

    @Expose
    private String vedioUrl;

    @Expose
    private String picturePath;

    @Expose
    private String pictureUrl;

    @Expose
    private int duration;

    @Expose
    private int width;

    @Expose
    private int height;

    /**
     * A long, so values beyond the int range still fit.
     */
    @Expose
    private long size;

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
