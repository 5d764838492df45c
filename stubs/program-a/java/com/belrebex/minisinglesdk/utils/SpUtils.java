// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.google.gson.Gson;

/**
 * 记下每个小程序最近一次加载成功的信息，断网时用它打开本地的包
 */
public class SpUtils {
    private static final String SP_NAME = "mini_small_app_info";

    public static void saveCurrentSmallInfo(SmallAppInfo info) {
        SharedPreferences sp = getSp();
        if (sp == null || info == null) {
            return;
        }
        sp.edit().putString(String.valueOf(info.getAppId()), new Gson().toJson(info)).apply();
    }

    public static SmallAppInfo getCurrentSmallInfo(int appId) {
        SharedPreferences sp = getSp();
        if (sp == null) {
            return null;
        }
        String json = sp.getString(String.valueOf(appId), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SmallAppInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences getSp() {
        Context context = MiniSdk.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
