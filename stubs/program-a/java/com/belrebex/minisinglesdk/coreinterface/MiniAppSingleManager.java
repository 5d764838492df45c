// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.coreinterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.text.TextUtils;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.utils.MiniStackManager;
import com.belrebex.minisinglesdk.utils.SpUtils;

import java.util.Stack;

/**
 * 一个小程序页（Activity）里的SDK状态：页面栈、包是否加载完成、菜单弹出的子页面
 */
public class MiniAppSingleManager {
    public Stack<BaseMiniWebviewFragment> currentStack = new Stack<>();

    private final MiniAppInterface mAppInterface;
    private SmallAppInfo mSmallAppInfo;
    private boolean isShowHome = true;
    private boolean isLoadSuccess;
    private boolean isRemoveCache;
    private boolean isError;
    private int currentIndex = -1;

    public MiniAppSingleManager(MiniAppInterface appInterface) {
        this.mAppInterface = appInterface;
    }

    public void onCreate() {
        MiniStackManager.mCurrentStack = currentStack;
    }

    public void onResume() {
        MiniStackManager.mCurrentStack = currentStack;
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (MiniStackManager.mCurrentStack == currentStack) {
            MiniStackManager.mCurrentStack = new Stack<>();
        }
        currentStack.clear();
    }

    public void setSmallAppInfo(Activity activity, SmallAppInfo smallAppInfo) {
        this.mSmallAppInfo = smallAppInfo;
    }

    public void setIsShowHome(boolean isShowHome) {
        this.isShowHome = isShowHome;
    }

    public void setRemoveCache(boolean removeCache) {
        this.isRemoveCache = removeCache;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    /**
     * 包加载完成：页面栈还空时打开首页
     */
    public void setLoadSuccess(boolean loadSuccess) {
        this.isLoadSuccess = loadSuccess;
        if (!loadSuccess || !currentStack.isEmpty()) {
            return;
        }
        String homeUrl = mAppInterface.getHomeUrl();
        if (TextUtils.isEmpty(homeUrl)) {
            return;
        }
        BaseMiniWebviewFragment fragment = mAppInterface.createHomeUrlFragment(homeUrl, mAppInterface.getMiniAppId(), mAppInterface);
        mAppInterface.add(fragment, true);
    }

    /**
     * 记下这次打开的小程序，断网时能从本地打开
     */
    public void save() {
        if (isLoadSuccess && !isError && mSmallAppInfo != null) {
            SpUtils.saveCurrentSmallInfo(mSmallAppInfo);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean hasAddFragment() {
        return currentIndex >= 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void showPopFragment(int index) {
        currentIndex = index;
        mAppInterface.setPopFragmentVisible();
    }

    public void hidePopFragment(int index) {
        if (currentIndex == index) {
            currentIndex = -1;
        }
    }

    /**
     * 询问后把小程序放到桌面：快捷方式打开宿主的主页（MiniSdk.initFloatView 记下的），带 app_in_desk、小程序的 id、名称、
     * secret 和本页的类名，主页交给 MiniSdk.openIndeskMiniApp 打开它
     */
    public void showAddInDeskDialog() {
        if (!(mAppInterface instanceof Activity) || mSmallAppInfo == null) {
            return;
        }
        final Activity activity = (Activity) mAppInterface;
        new AlertDialog.Builder(activity)
                .setMessage("添加“" + mSmallAppInfo.getAppName() + "”到桌面？")
                .setNegativeButton("取消", null)
                .setPositiveButton("添加", (dialog, which) -> {
                    Intent intent = new Intent(activity, MiniSdk.getHostActivity() != null ? MiniSdk.getHostActivity() : activity.getClass());
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("app_id", mSmallAppInfo.getAppId());
                    intent.putExtra("app_name", mSmallAppInfo.getAppName());
                    intent.putExtra("app_secret", mSmallAppInfo.getAppSecret());
                    intent.putExtra("mini_activity", activity.getClass().getName());
                    intent.putExtra("app_in_desk", true);
                    ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, "mini_" + mSmallAppInfo.getAppId())
                            .setShortLabel(mSmallAppInfo.getAppName() == null ? "" : mSmallAppInfo.getAppName())
                            .setIcon(IconCompat.createWithResource(activity, activity.getApplicationInfo().icon))
                            .setIntent(intent)
                            .build();
                    ShortcutManagerCompat.requestPinShortcut(activity, info, null);
                })
                .show();
    }
}
