package com.belrebex.component;

import android.app.Application;

/**
 * Holds the application object so that code without a Context can reach one.
 */
public class ApplicationContext {

    private static Application sInstance;

    public static void setInstance(Application application) {
        sInstance = application;
    }

    public static Application getInstance() {
        return sInstance;
    }
}
