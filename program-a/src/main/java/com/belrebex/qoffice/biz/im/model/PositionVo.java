/*
 * Holds a shared place as latitude and longitude, an address, a title, a path and a url. Callers
 * fill it through setters and read back only the title and the url.
 */
package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * A shared location of a chat message.
 */
public class PositionVo implements Serializable {

    /**
     * Coordinates are plain doubles; nothing here checks their range.
     */
    private double latitude;

    private double longitude;

    private String address;

    private String title;

    private String path;

    private String url;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }
}
