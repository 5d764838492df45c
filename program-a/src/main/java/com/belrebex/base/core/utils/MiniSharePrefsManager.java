/*
 * Keeps key-value storage for one mini app at a time. setOrgIdAndMiniAppId records the org, mini
 * app and user, and each later call picks its SharedPreferences file from those fields. The global
 * store is shared by every org and user of a mini app, while the non-global store is split per
 * org, mini app and user. Set the ids before any read or write; until then the file name is built
 * from 0, 0 and null.
 */
package com.belrebex.base.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.ApplicationContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Storage of the running mini app: a global store per mini app and a store per org, mini app and user.
 */
public class MiniSharePrefsManager {

    private static final String PREFS_PREFIX = "mini_prefs_";
    private static final String FLOAT_PREFS_NAME = "mini_prefs_float";

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile MiniSharePrefsManager sInstance;

    private long mOrgId;
    private int mMiniAppId;
    private String mUserId;

    public static MiniSharePrefsManager getInstance() {
        if (sInstance == null) {
            synchronized (MiniSharePrefsManager.class) {
                if (sInstance == null) {
                    sInstance = new MiniSharePrefsManager();
                }
            }
        }
        return sInstance;
    }

    public void setOrgIdAndMiniAppId(long orgId, int miniAppId, String userId) {
        mOrgId = orgId;
        mMiniAppId = miniAppId;
        mUserId = userId;
    }

    private SharedPreferences prefs(boolean isGlobal) {
        // For example, org 7, mini app 3 and user "u1" give "mini_prefs_3" for the global store
        // and "mini_prefs_7_3_u1" otherwise.
        String name = isGlobal ? PREFS_PREFIX + mMiniAppId
                : PREFS_PREFIX + mOrgId + "_" + mMiniAppId + "_" + mUserId;
        return ApplicationContext.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value, boolean isGlobal) {
        prefs(isGlobal).edit().putString(key, value).apply();
    }

    public String getString(String key, boolean isGlobal) {
        return prefs(isGlobal).getString(key, "");
    }

    public void removeString(String key, boolean isGlobal) {
        prefs(isGlobal).edit().remove(key).apply();
    }

    public Map<String, Object> getAll(boolean isGlobal) {
        // Copied into a new HashMap so callers can change the result without touching the map the
        // preferences return.
        return new HashMap<String, Object>(prefs(isGlobal).getAll());
    }

    public void clearAll(boolean isGlobal) {
        prefs(isGlobal).edit().clear().apply();
    }

    /**
     * A value shared by all mini apps, not bound to an org or user.
     */
    public String getFloatString(String key) {
        return ApplicationContext.getInstance().getSharedPreferences(FLOAT_PREFS_NAME, Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
