/*
 * Passes location requests to a provider found through ServiceLocator. setLocationListener starts
 * the provider with the stored options. For each point its callback receives, it appends the
 * coordinates to every open LocationBean in the listener's LocationManager2 cache. setLocationInfo
 * must run first for its options to reach startLocation.
 */
package com.quaralia.ejs.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.ec.business.service.provider.IECBusinessLocationServiceProvider;
import com.quaralia.ejs.bean.LocationBean;

import org.json.JSONObject;

import app.ejs.bridge.LocationCallbackAdapter;
import app.ejs.bridge.LocationManager2;
import app.service2.ServiceLocator;
import kotlin.Unit;

/**
 * 定位服务：设备定位由 IECBusinessLocationServiceProvider 提供，每次定位加入监听者所属
 * LocationManager2 中已开启的定位缓存。
 */
public class LocationImpl implements ILocation {

    /**
     * Looked up once per instance; if it is null, setLocationListener and stopLocation return
     * without effect.
     */
    private final IECBusinessLocationServiceProvider provider =
            ServiceLocator.findService(IECBusinessLocationServiceProvider.class);

    private JsonObject locationInfo;

    @Override
    public void setLocationListener(LocationListener listener) {
        // Only a LocationCallbackAdapter carries the manager whose cache receives points; other
        // listeners are ignored.
        if (provider == null || !(listener instanceof LocationCallbackAdapter)) {
            return;
        }
        LocationManager2 manager = ((LocationCallbackAdapter) listener).manager;
        provider.startLocation(locationInfo);
        provider.getLocation(point -> {
            // Holds the cache map's lock during the walk, so code locking the same map cannot
            // change it mid-loop.
            synchronized (manager.locationCache) {
                for (LocationBean bean : manager.locationCache.values()) {
                    if (bean.isOpen) {
                        LocationBean.LocationsInfoBean info = new LocationBean.LocationsInfoBean();
                        info.latitude = point.getLatitude();
                        info.longitude = point.getLongitude();
                        bean.locationsInfoBeanArrayList.add(info);
                    }
                }
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void setLocationInfo(JSONObject object) {
        // Reparses the org.json text into a Gson JsonObject; null clears the stored options.
        locationInfo = object == null ? null : JsonParser.parseString(object.toString()).getAsJsonObject();
    }

    @Override
    public void stopLocation() {
        if (provider != null) {
            provider.stopLocation();
        }
    }
}
