/*
 * Wraps two SharedPreferences files, each behind its own lazily created instance. Every call
 * fetches the file by name from the application context, so both instances see changes made
 * anywhere in the process. Writes use apply, which updates memory at once and writes to disk in
 * the background. setBean stores a bean as Gson JSON text and getBean parses it back; an absent,
 * empty or unparsable value reads as null.
 */
package com.belrebex.base.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrebex.component.ApplicationContext;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * SharedPreferences access: {@link #getInstance()} for the app's data, {@link #getCommonInstance()}
 * for values that survive a logout (login account, privacy consent …). Beans are stored as JSON.
 */
public class SharePrefsManager {

    private static final String PREFS_NAME = "qoffice_prefs";
    private static final String COMMON_PREFS_NAME = "qoffice_common_prefs";

    /**
     * Both fields are volatile for the double-checked locks below, and both locks use the class
     * itself.
     */
    private static volatile SharePrefsManager sInstance;
    private static volatile SharePrefsManager sCommonInstance;

    private final String mName;
    private final Gson mGson = new Gson();

    private SharePrefsManager(String name) {
        mName = name;
    }

    public static SharePrefsManager getInstance() {
        if (sInstance == null) {
            synchronized (SharePrefsManager.class) {
                if (sInstance == null) {
                    sInstance = new SharePrefsManager(PREFS_NAME);
                }
            }
        }
        return sInstance;
    }

    public static SharePrefsManager getCommonInstance() {
        if (sCommonInstance == null) {
            synchronized (SharePrefsManager.class) {
                if (sCommonInstance == null) {
                    sCommonInstance = new SharePrefsManager(COMMON_PREFS_NAME);
                }
            }
        }
        return sCommonInstance;
    }

    private SharedPreferences prefs() {
        return ApplicationContext.getInstance().getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new editor on each call; its changes are saved only when the caller calls apply or
     * commit.
     */
    public SharedPreferences.Editor editor() {
        return prefs().edit();
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public void remove(String key) {
        editor().remove(key).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException. The default applies
     * only when the key is absent.
     */
    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        editor().putLong(key, value).apply();
    }

    public void setBean(String key, Object bean) {
        if (bean == null) {
            // A null bean removes the key instead of storing "null", so getBean then returns null
            // through its empty-string branch.
            remove(key);
            return;
        }
        putString(key, mGson.toJson(bean));
    }

    public <T> T getBean(String key, Class<T> clazz) {
        String json = getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A value that is not valid JSON for the class returns null instead of throwing.
            return mGson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * For generic beans, pass a Type such as one from Gson's TypeToken (for example, a List of a
     * bean class), because a Class loses the element type.
     */
    public <T> T getBean(String key, Type type) {
        String json = getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
