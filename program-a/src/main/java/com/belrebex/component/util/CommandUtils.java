package com.belrebex.component.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.belrebex.component.ApplicationContext;

/**
 * Clipboard and text helpers.
 */
public class CommandUtils {

    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) ApplicationContext.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * Masks the middle of a mobile number: "13812345678" gives "138****5678". Shorter text comes
     * back unchanged.
     */
    public static String hideMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
