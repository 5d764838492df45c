// Part of the stand-in for the mini-app runtime SDK (not in the tree, not served by any registry).
package com.belrebex.minisinglesdk.utils;

import android.content.Context;

/**
 * 小程序 SDK 的提示，交给应用自己的 {@link com.belrebex.component.util.ToastUtil}
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        com.belrebex.component.util.ToastUtil.show(context, msg);
    }

    public static void show(Context context, int resId) {
        com.belrebex.component.util.ToastUtil.show(context, resId);
    }
}
