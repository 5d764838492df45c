// Stand-in for the mini-app runtime SDK's entry point (the SDK is not in the tree and no registry
// serves it). It keeps the settings program A hands it; the SDK's floating window and its
// "in-desk" mini-app launcher are engine features, so initFloatView and openIndeskMiniApp do
// nothing here.
package com.belrebex.minisinglesdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MiniSdk {
    private static Context sContext;
    private static String sBaseUrl;
    private static int sAppStackCacheSize;

    public static void init(Context context, String baseUrl) {
        sContext = context;
        sBaseUrl = baseUrl;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 小程序接口和小程序包的服务器地址（init 时给的）
     */
    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static void setAppStackCacheSize(int size) {
        sAppStackCacheSize = size;
    }

    public static void initFloatView(Activity activity) {
    }

    public static void openIndeskMiniApp(Activity activity, Intent intent) {
    }
}
