/*
 * Holds a chat picture: its local path, uploaded url and origin path, its pixel width and height,
 * and whether the original was chosen. Callers fill it through setters; only path, url, width and
 * height can be read back.
 */
package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * A picture of a chat message: the local path, the uploaded url and its size.
 */
public class PictureVo implements Serializable {

    private String path;

    private String url;

    private String originPath;

    private int width;

    private int height;

    /**
     * Written through setIsOrigin, so the setter's name differs from the field's.
     */
    private boolean origin;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsOrigin(boolean isOrigin) {
        this.origin = isOrigin;
    }
}
