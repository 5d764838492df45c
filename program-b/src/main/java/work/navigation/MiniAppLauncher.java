/*
 * Opens an app's detail page or a mini app through a new NavigatorImpl on each call, passing the
 * activity as its LifecycleOwner; an activity that is not a LifecycleOwner fails the cast with
 * ClassCastException.
 */
package work.navigation;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import app.router2.NavigatorImpl;

/**
 * 打开小程序页面（应用详情、小程序）
 */
public class MiniAppLauncher {
    public static final MiniAppLauncher instance = new MiniAppLauncher();

    /**
     * 应用中心的应用详情页
     */
    public void openIntroPage(Activity activity, String uriExtraData, boolean goBack) {
        new NavigatorImpl().openAppDetail((LifecycleOwner) activity, uriExtraData, goBack);
    }

    public void openMiniApp(Activity activity, String appId, String uriExtraData, boolean goBack) {
        new NavigatorImpl().openH5App((LifecycleOwner) activity, appId, uriExtraData, goBack);
    }
}
