/*
 * Holds where a post was sent from as latitude, longitude and a readable address; SpeakFreeVO
 * keeps one.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * The place a feed was posted from.
 */
public class Location implements Serializable {

    /**
     * Unset coordinates read as 0.0, which is also a real place, so SpeakFreeVO.isEmpty tests
     * whether the Location object is null instead of testing the numbers.
     */
    private double latitude;

    private double longitude;

    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
