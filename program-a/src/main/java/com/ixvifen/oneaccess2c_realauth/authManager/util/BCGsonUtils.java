/*
 * Wraps one Gson instance per object. parseResponse reads the outer envelope, mapToObject turns
 * its loosely typed data map into a typed class, and bcjsonToMap goes the other way from JSON
 * text.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCBaseResponse;

import java.util.Map;

/**
 * JSON helpers of the real-name pages.
 */
public class BCGsonUtils {

    private final Gson gson = new Gson();

    public BCBaseResponse parseResponse(String json) {
        return gson.fromJson(json, BCBaseResponse.class);
    }

    public <T> T mapToObject(Map<String, Object> map, Class<T> clazz) {
        if (map == null) {
            return null;
        }
        // The map is written back to JSON and read again, so Gson can apply the target class's
        // field names and types.
        return gson.fromJson(gson.toJson(map), clazz);
    }

    /**
     * Numbers come back as Double in a Map<String, Object>, so 1 in the JSON reads as 1.0.
     */
    public Map<String, Object> bcjsonToMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
