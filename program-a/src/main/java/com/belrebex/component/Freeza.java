package com.belrebex.component;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the app-wide handler on the main thread, which callers use to hand results and start
 * tasks back on the UI.
 */
public class Freeza {

    private static volatile Freeza sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Freeza() {
    }

    public static Freeza getInstance() {
        if (sInstance == null) {
            synchronized (Freeza.class) {
                if (sInstance == null) {
                    sInstance = new Freeza();
                }
            }
        }
        return sInstance;
    }

    public Handler getHandler() {
        return mHandler;
    }
}
