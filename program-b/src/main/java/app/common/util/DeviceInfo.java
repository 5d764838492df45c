/*
 * Detects the device's ROM family and status-bar abilities, and measures the soft keyboard. A
 * static initializer runs once when the class loads. It reads build properties from
 * /system/build.prop below Android O, and otherwise through the hidden SystemProperties.get by
 * reflection. It caches the MIUI version name and a Flyme display id in static fields, which
 * isMiui, isFlyme and the status-bar checks then read. The two dark-icon setters reach
 * ROM-specific window flags by reflection and return false when those flags are absent.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;


import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;
import java.lang.reflect.Field;

public class DeviceInfo
{

    /**
     * Both keys are looked up through getSystemProperty. A non-empty MIUI name marks MIUI, and the
     * display id marks Flyme only when it contains "flyme".
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_DISPLAY = "ro.build.display.id";

    private static final String sysProp = "build.prop";

    private static String sMiuiVersionName;
    private static String sFlymeVersionName;

    static {
        // brand and the read properties are not kept
        Build.BRAND.toLowerCase();
        // Stays empty on Android O and later, so every lookup there falls through to the
        // reflective SystemProperties call.
        Properties buildProperties = new Properties();
        FileInputStream fileInputStream = null;

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            try {
                // If the file cannot be opened or parsed, the error is only logged; the properties
                // stay empty and the reflective path answers instead.
                fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), sysProp));
                buildProperties.load(fileInputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fileInputStream);
            }
        }

        try {
            // If this fails, for example because the hidden class or method is unavailable, the
            // error is logged and both cached names stay null, so isMiui and isFlyme return false.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", new Class<?>[]{ String.class });
            sMiuiVersionName = getSystemProperty(buildProperties, getMethod, KEY_MIUI_VERSION_NAME);
            String display = getSystemProperty(buildProperties, getMethod, KEY_DISPLAY);
            // getSystemProperty has already lowercased the display id, so this match ignores case:
            // an id reading "Flyme 8.1" becomes "flyme 8.1" and matches.
            if (display != null && display.contains("flyme")) {
                sFlymeVersionName = display;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeQuietly(Closeable c)
    {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the file properties first and calls SystemProperties.get only when the name is absent
     * there; that method is static, hence the null receiver. Returns the value lowercased, or null
     * when neither source gives one.
     */
    public static String getSystemProperty(Properties properties, Method getMethod, String name)
    {
        String property = properties.getProperty(name);
        if (null == property) {
            try {
                property = (String) getMethod.invoke(null, new Object[]{ name });
            } catch (Exception e) {
                // property stays null
            }
        }
        return null != property ? property.toLowerCase() : property;
    }

    /**
     * 返回键盘高度
     *
     * @param context 当前activity引用
     * @return -1为失败，否则为键盘的高度数值(单位为像素，px)
     */
    public static int getKeyboardHeight(Context context)
    {
        if (context == null) {
            return -1;
        }
        Rect rect = new Rect();
        try {
            // Only an Activity has a window to measure; any other Context lands in the catch below
            // and yields -1.
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        // The keyboard height is the part of the screen below the status bar that the visible
        // frame leaves out: a 2340 px screen, an 80 px status bar and a 1400 px visible frame give
        // 2340 - 80 - 1400 = 860.
        return (ScreenUtils.getScreenSize(context).y - ScreenUtils.getStatusBarHeight(context)) - rect.height();
    }

    public static boolean isMiui() {
        return sMiuiVersionName != null && !sMiuiVersionName.isEmpty();
    }

    public static boolean isFlyme() {
        // A null check is enough here because the static block only stores a display id that
        // contains "flyme".
        return sFlymeVersionName != null;
    }

    /**
     * HarmonyOS reports itself through com.huawei.system.BuildEx.getOsBrand() == "harmony".
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is static, so the object passed to invoke is ignored. Any Throwable,
            // including the class being absent, gives false.
            Object brand = clazz.getMethod("getOsBrand").invoke(clazz);
            return "harmony".equals(brand);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * ROMs whose phone permissions must be checked and requested one by one.
     */
    public static boolean isSpecialRom() {
        return isMiui() || isFlyme();
    }

    public static boolean supportsTranslucentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isTranslucentSupported() {
        return supportsTranslucentStatusBar();
    }

    /**
     * Dark status bar icons: Android M and later, or MIUI / Flyme with their own switches.
     */
    public static boolean supportsImmersiveStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || isMiui() || isFlyme();
    }

    public static boolean isImmersiveSupported() {
        return supportsImmersiveStatusBar();
    }

    /**
     * MIUI's own dark-icon switch (Window.setExtraFlags with EXTRA_FLAG_STATUS_BAR_DARK_MODE).
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag is also the mask, so only that bit changes: passing the flag as the value
            // turns dark icons on, and passing 0 turns them off.
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Flyme's own dark-icon switch (the meizuFlags field of the window attributes).
     */
    public static boolean setFlymeStatusBarDarkMode(Activity activity, boolean dark) {
        try {
            android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = android.view.WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = android.view.WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // The dark bit is ORed in or masked out and the other bits are left alone: flags
            // 0b0100 with bit 0b0010 become 0b0110 for dark and stay 0b0100 for light.
            meizuFlags.setInt(lp, dark ? (value | bit) : (value & ~bit));
            // The attributes were changed in place, and setAttributes makes the window apply them.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
