package com.belrebex.miniapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 小程序页面用到的工具
 */
public class MiniAppUtils {

    /**
     * 用系统分享把小程序（及当前页的相对路径）发给别人
     */
    public static void shareOther(Activity activity, String title, String content, String icon, String relativePath, int appId) {
        Uri.Builder link = new Uri.Builder().scheme("uban").authority("miniapp")
                .appendQueryParameter("appId", String.valueOf(appId));
        if (!TextUtils.isEmpty(relativePath)) {
            link.appendQueryParameter("relativeUrl", relativePath);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + link.build().toString());
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
