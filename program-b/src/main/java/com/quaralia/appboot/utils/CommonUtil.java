/*
 * Lazily creates a single shared holder for the Application; application stays null until init is
 * called.
 */
package com.quaralia.appboot.utils;

import android.app.Application;

/**
 * appboot模块持有的Application
 */
public class CommonUtil {

    private static volatile CommonUtil instance;

    public Application application;

    public static CommonUtil getInstance() {
        if (instance == null) {
            synchronized (CommonUtil.class) {
                if (instance == null) {
                    instance = new CommonUtil();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
