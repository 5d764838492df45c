// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 小程序 SDK 的小工具：尺寸换算、给地址加参数
 */
public class MiniSingleUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 给地址加一个参数；key 为空时 value 是现成的参数串（"&a=1&b=2"），原样接上。
     * 地址还没有 "?" 时第一个参数前用 "?"，"#" 之后的部分保留在最后。
     */
    public static String addHttpParameter(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        String param = TextUtils.isEmpty(key) ? value : "&" + key + "=" + value;
        if (TextUtils.isEmpty(param)) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        if (!url.contains("?")) {
            param = "?" + (param.startsWith("&") ? param.substring(1) : param);
        } else if (url.endsWith("?") || url.endsWith("&")) {
            param = param.startsWith("&") ? param.substring(1) : param;
        }
        return url + param + fragment;
    }
}
