/*
 * Shows msg in a short system toast for the given context.
 */
package com.quaralia.sharelibrary.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 分享模块提示
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
