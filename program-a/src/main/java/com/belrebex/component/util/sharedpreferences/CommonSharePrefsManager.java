package com.belrebex.component.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.ApplicationContext;

import java.util.Map;

/**
 * Shared preferences that belong to the device rather than to a user: they stay across logouts
 * and account switches (e.g. which banners were closed).
 */
public class CommonSharePrefsManager {

    private static final String PREFS_NAME = "common_device_prefs";

    private static volatile CommonSharePrefsManager sInstance;

    public static CommonSharePrefsManager getInstance() {
        if (sInstance == null) {
            synchronized (CommonSharePrefsManager.class) {
                if (sInstance == null) {
                    sInstance = new CommonSharePrefsManager();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return ApplicationContext.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor editor() {
        return prefs().edit();
    }

    public Map<String, ?> getAll() {
        return prefs().getAll();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
