package com.belrebex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Runs a callback the first time a key is seen on this device (intro dialogs, first-use tips).
 */
public class Once {
    private static final String PREFS = "once";

    private final SharedPreferences prefs;

    public Once(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show(String key, OnceCallback callback) {
        if (!prefs.getBoolean(key, false)) {
            prefs.edit().putBoolean(key, true).apply();
            callback.onOnce();
        }
    }

    public interface OnceCallback {
        void onOnce();
    }
}
