/*
 * Location service contract: callers register a listener, pass location info as JSON and stop
 * location.
 */
package com.quaralia.ejs.impl;

import app.service.api2.Service2;

import org.json.JSONObject;

/**
 * 定位服务
 */
public interface ILocation extends Service2 {
    void setLocationListener(LocationListener listener);

    void setLocationInfo(JSONObject object);

    void stopLocation();

    interface LocationListener{
    }
}
