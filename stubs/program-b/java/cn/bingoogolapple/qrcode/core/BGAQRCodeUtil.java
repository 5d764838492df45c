/*
 * Stand-in for BGAQRCode's BGAQRCodeUtil (cn.bingoogolapple.qrcode, not served by any registry
 * here): its debug log.
 */
package cn.bingoogolapple.qrcode.core;

import android.util.Log;

public class BGAQRCodeUtil {
    public static void d(String msg) {
        Log.d("BGAQRCode", msg);
    }
}
