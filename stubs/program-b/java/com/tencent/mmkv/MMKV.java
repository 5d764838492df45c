// Stand-in for Tencent MMKV (com.tencent:mmkv): the served library loads a native library
// (libmmkv.so) that cannot load on the host JVM under Robolectric. Same package and the members
// program B calls, kept in the app's SharedPreferences (one file per store id; the crypt key and
// the multi-process mode have no effect here).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context context;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        return MMKV.context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(context.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            write(prefs.edit().remove(key));
            return true;
        }
        return write(prefs.edit().putString(key, value));
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public MMKV remove(String key) {
        write(prefs.edit().remove(key));
        return this;
    }

    public MMKV clear() {
        write(prefs.edit().clear());
        return this;
    }

    // The real library writes on the caller's thread. commit() does so only when no other write to the
    // same file is in flight; otherwise it hands the write to the QueuedWork thread and waits for it
    // (for ever if Robolectric's reset between tests drops that work). One write at a time per store.
    private boolean write(SharedPreferences.Editor editor) {
        synchronized (prefs) {
            return editor.commit();
        }
    }
}
