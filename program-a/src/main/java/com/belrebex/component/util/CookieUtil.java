package com.belrebex.component.util;

import android.net.Uri;

/**
 * Cookie 相关：取地址的域名
 */
public class CookieUtil {

    /** 地址的主机名（没有时为空串） */
    public static String getDomain(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
