package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import ui.util.ScreenUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class DeviceInfo
{

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_DISPLAY = "ro.build.display.id";

    private static final String sysProp = "build.prop";

    static {
        // brand and the read properties are not kept
        Build.BRAND.toLowerCase();
        Properties buildProperties = new Properties();
        FileInputStream fileInputStream = null;

        // The build.prop file is read only below Android O; from O on every key is looked up
        // through SystemProperties.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            try {
                fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), sysProp));
                buildProperties.load(fileInputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even if load fails, so the stream is never left open.
                closeQuietly(fileInputStream);
            }
        }

        try {
            // SystemProperties is a hidden class, so it is reached by reflection; any failure is
            // only logged.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", new Class<?>[]{ String.class });
            getSystemProperty(buildProperties, getMethod, KEY_MIUI_VERSION_NAME);
            getSystemProperty(buildProperties, getMethod, KEY_DISPLAY);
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
     * The file property wins over SystemProperties; the result is lower-cased, or null when
     * neither source has it or the reflective call fails.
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
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return -1;
        }
        return rect.height() - (ScreenUtil.getScreenSize(context)[1] - ScreenUtil.getStatusBarHeight(context));
    }
}
