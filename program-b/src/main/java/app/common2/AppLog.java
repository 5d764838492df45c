/*
 * Keeps two global switches for debug and error logging, plus a helper that tags a message with
 * its caller's file, line and thread. debugMode starts false and is then replaced in the static
 * block by the DEBUG flag, which is read by reflection. Both logging paths act only when enabled
 * and debugMode are both true.
 */
package app.common2;

import android.text.TextUtils;

import com.quaralia.core.util.reflect.ReflectUtil;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * app输出日志的工具类.
 */
@Deprecated
public class AppLog {

    // 日志全局开关
    public static boolean enabled = true;

    // 调试模式开关
    public static boolean debugMode = false;

    private static Gson gson = new Gson();

    static {
        try {
            // If the reflective read throws, the exception is printed and debugMode keeps its
            // false default.
            debugMode = (boolean)ReflectUtil.getField("com.quaralia.app.BuildConfig", "DEBUG");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logDebug(String logMsg) {
        logDebugTagged("", logMsg);
    }

    public static void logDebugTagged(String logClass, String logMsg) {
        logDebugThrowable(logClass, logMsg, null);
    }

    public static void logDebugThrowable(String logClass, String logMsg, Throwable throwable) {
        if (enabled && debugMode) {
            // A null or empty tag is replaced by the caller location, so the untagged overloads
            // pass "" to get one.
            if (TextUtils.isEmpty(logClass)) {
                logClass = getCallerLocation();
            }
        }
    }


    public static void logError(String logMsg) {
        logErrorTagged("", logMsg);
    }

    public static void logErrorTagged(String logClass, String logMsg) {
        logErrorThrowable(logClass, logMsg, null);
    }

    public static void logErrorThrowable(String logClass, String logMsg, Throwable throwable) {
        if (enabled && debugMode) {
            if (TextUtils.isEmpty(logClass)) {
                logClass = getCallerLocation();
            }
        }
    }

    public static String getCallerLocation() {
        String callerLocation = null;
        final Thread callingThread = Thread.currentThread();
        StackTraceElement[] elems = callingThread.getStackTrace();

        String className;
        StackTraceElement elem;
        // The pre-increment makes index 3 the first frame checked. Frames whose simple class name
        // is AppLog are then skipped, so a chain like logDebug, logDebugTagged and
        // logDebugThrowable is passed over to reach the real caller.
        int offset = 2;
        // 跳过本类自身的栈帧，找到调用方
        do {
            elem = elems[++offset];
            className = elem.getClassName();
            className = className.substring(className.lastIndexOf(".") + 1);
        } while (TextUtils.equals(AppLog.class.getSimpleName(), className));
        // The result looks like "(Foo.java:42)/main".
        callerLocation = String.format(Locale.CHINA, "(%s:%s)/%s", elem.getFileName(), elem.getLineNumber(),
            callingThread.getName());
        return callerLocation;
    }

}
