package com.belrebex.component.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler and shortcuts to post on it.
 */
public class Handlers {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void postMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeRunnable(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
