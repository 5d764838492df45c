package com.ixvifen.oneaccess2c_realauth.authManager.httpManager;

import android.util.Log;

/**
 * Catches an uncaught exception so that the last log line before a crash shows in logcat, then
 * hands it on to the handler that was installed before.
 */
public class BCUncaughtException implements Thread.UncaughtExceptionHandler {

    private static final BCUncaughtException instance = new BCUncaughtException();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private BCUncaughtException() {
    }

    public static BCUncaughtException getInstance() {
        return instance;
    }

    public void setDefaultUnCachExceptionHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("BCOneAccess_realauthSDK", "uncaught exception in " + t.getName(), e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
