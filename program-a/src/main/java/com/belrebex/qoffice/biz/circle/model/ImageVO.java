/*
 * Describes one picture of a post by its url, width and height; FeedContentVO keeps a list of
 * these.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * A picture of a feed: its url and size.
 */
public class ImageVO implements Serializable {

    private String url;

    private int width;

    private int height;

    /**
     * Leaves url null and both sizes 0 for the setters to fill.
     */
    public ImageVO() {
    }

    public ImageVO(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
