/*
 * Immutable latitude and longitude pair; both values are fixed at construction and only read
 * afterwards.
 */
package com.quaralia.core.util.gis;

/**
 * 经纬度坐标点
 */
public class MyLatLngPoint {
    private final double lat;
    private final double lng;

    public MyLatLngPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
