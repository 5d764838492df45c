/*
 * Static helpers that compare dotted version strings and read feature switches from ConfigStore
 * and BuildConfig. compareVersionStrings splits on dots, compareVersionArrays walks the segments
 * in order, and compareVersion compares one segment. The remaining methods each read one config
 * key and apply their own default when the value is absent.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.common.AppContext;
import app.common.ConfigStore;
import app.common2.AppUtils;
import app.common2.StringUtils;
import app.logging.Logger;
import app.valvirio.login.AppTypeHelper;

import java.lang.reflect.Field;

public class VersionUtils {
    /**
     * 比较版本号大小
     */
    public static int compareVersion(String v1, String v2) {
        // Both segments must parse to non-negative integers to compare numerically, so "10"
        // against "9" gives 1. Otherwise String.compareTo decides: "10" against "9a" gives -1
        // because '1' sorts before '9'.
        int number1 = StringUtils.toIntOrDefault(v1, -1);
        int number2 = StringUtils.toIntOrDefault(v2, -1);
        if (number1 >= 0 && number2 >= 0) {
            if (number1 > number2) {
                return 1;
            } else if (number1 < number2) {
                return -1;
            } else {
                return 0;
            }
        } else {
            int comparison = v1.compareTo(v2);
            if (comparison > 0) {
                return 1;
            } else if (comparison < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns only -1, 0 or 1. When the shared segments are equal, the longer array wins, so "1.0"
     * against "1.0.0" gives -1, unlike hasNewVersion in UpdateManager, which pads with zeros.
     */
    public static int compareVersionArrays(String[] v1s, String[] v2s) {
        int len1 = v1s.length;
        int len2 = v2s.length;

        int result;
        if (len1 == len2) {
            for (int i = 0; i < v1s.length; i++) {
                result = compareVersion(v1s[i], v2s[i]);
                if (result != 0) {
                    return result;
                }
            }

            return 0;
        } else if (v2s.length > v1s.length) {
            for (int i = 0; i < v1s.length; i++) {
                result = compareVersion(v1s[i], v2s[i]);
                if (result != 0) {
                    return result;
                }
            }

            return -1;
        } else {
            for (int i = 0; i < v2s.length; i++) {
                result = compareVersion(v1s[i], v2s[i]);
                if (result != 0) {
                    return result;
                }
            }

            return 1;
        }
    }

    /**
     * 比较版本号字符串大小<br>
     * 如果v1大于v2，返回值大于0；如果v1小于v2，返回值小于0；否则返回值等于0
     */
    public static int compareVersionStrings(String v1, String v2) {
        String[] v1s = v1.split("\\.");
        String[] v2s = v2.split("\\.");

        return compareVersionArrays(v1s, v2s);
    }

    public static boolean isGestureCheckEnabled() {
        // Gesture checking is on unless the local flag is "1" or the app is of the Wpl type.
        return !TextUtils.equals(ConfigStore.instance.getString("mbframe-check-gesture-local"), "1")
                && !AppTypeHelper.INSTANCE.isWplType();
    }

    public static boolean isSmsEnabled() {
        // A missing key counts as enabled; only "0" turns SMS off.
        return !TextUtils.equals(ConfigStore.instance.getString("smsenable"), "0");
    }

    public static boolean isGrayUpdate() {
        return TextUtils.equals(ConfigStore.instance.getString("grayupdate"), "1");
    }

    public static boolean isVersionSoa() {
        return TextUtils.equals(ConfigStore.instance.getString("mbframe-version-soa"), "951");
    }

    public static boolean isWatermarkEnabled() {
        String enableWatermark = ConfigStore.instance.getString("enable_watermark");
        // A missing or empty value counts as enabled.
        return TextUtils.equals(enableWatermark, "1") || TextUtils.isEmpty(enableWatermark);
    }

    public static int getContactVersion() {
        // Only an exact "7" selects version 7; any other value, including none, gives 8.
        if (TextUtils.equals(ConfigStore.instance.getString("mbframe-version-contact"), "7")) {
            return 7;
        }

        return 8;
    }

    public static int getUserCenterVersion() {
        if (TextUtils.equals(ConfigStore.instance.getString("mbframe-version-usercenter"), "7")) {
            return 7;
        }

        return 8;
    }

    public static String getAppDir() {
        return getAppDir(AppContext.getApplication());
    }

    public static String getAppDir(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static boolean isUserCenterVersion8() {
        return 8 == getUserCenterVersion();
    }

    /**
     * 获取值
     *
     * @param fieldName 字段名
     * @return 字段值
     */
    public static Object getBuildConfigValue(String fieldName) {
        String packageName = AppContext.getApplication().getPackageName();
        try {
            // Loads the BuildConfig class under the application's package name and reads a static
            // field; any missing class, missing field or access failure is logged and yields null.
            Class<?> clazz = Class.forName(packageName + ".BuildConfig");
            Field field = clazz.getDeclaredField(fieldName);
            return field.get(null);
        } catch (ClassNotFoundException|NoSuchFieldException|IllegalAccessException e) {
            Logger.logVerbose(() -> "BuildConfig 获取值失败 :" + e.getMessage());
        }
        return null;
    }

    public static Object passThrough(String value) {
        return value;
    }
}
