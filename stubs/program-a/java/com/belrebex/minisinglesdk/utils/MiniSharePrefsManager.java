// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry):
// the SDK's own store of values shared by all mini apps (the float window's access token, ...).
package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.minisinglesdk.config.MiniSdk;

public class MiniSharePrefsManager {
    private static final String FLOAT_PREFS_NAME = "mini_prefs_float";
    private static MiniSharePrefsManager sInstance;

    public static synchronized MiniSharePrefsManager getInstance() {
        if (sInstance == null) {
            sInstance = new MiniSharePrefsManager();
        }
        return sInstance;
    }

    public String getFloatString(String key) {
        Context context = MiniSdk.getContext();
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(FLOAT_PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}
