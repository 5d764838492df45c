/*
 * Each check compares Build.MANUFACTURER with fixed brand names, ignoring case, and returns false
 * for any other maker.
 */
package app.push.vendor;

import android.os.Build;

/**
 * 设备厂商判断，用于选择厂商推送通道
 */
public class DeviceBrand {

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        // Honor devices count as Huawei here.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 其他接入了厂商通道的设备（魅族、OPPO）
     */
    public static boolean isOtherPushDevice() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
