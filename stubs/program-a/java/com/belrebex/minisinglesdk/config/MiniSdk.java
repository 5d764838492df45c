// Stand-in for the mini-app runtime SDK's entry point (the SDK is not in the tree and no registry
// serves it). It keeps the settings program A hands it; the SDK's floating window is an engine
// feature, so initFloatView only notes the host screen that desk shortcuts open, and
// openIndeskMiniApp opens the mini-app a desk shortcut names.
package com.belrebex.minisinglesdk.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MiniSdk {
    private static Context sContext;
    private static String sBaseUrl;
    private static int sAppStackCacheSize;
    private static Class<? extends Activity> sHostActivity;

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

    /**
     * 宿主的主页：桌面快捷方式打开它
     */
    public static Class<? extends Activity> getHostActivity() {
        return sHostActivity;
    }

    public static void initFloatView(Activity activity) {
        sHostActivity = activity.getClass();
    }

    /**
     * 桌面快捷方式打开了主页（intent 为空时是主页启动的 intent）：打开它带的小程序页
     */
    public static void openIndeskMiniApp(Activity activity, Intent intent) {
        Intent shortcut = intent != null ? intent : activity.getIntent();
        if (shortcut == null || !shortcut.getBooleanExtra("app_in_desk", false) || shortcut.getStringExtra("mini_activity") == null) {
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, shortcut.getStringExtra("mini_activity")).putExtras(shortcut));
    }
}
