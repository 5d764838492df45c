/*
 * Static helpers that act on the app's own package: clearing notifications, copying to the
 * clipboard, hashing the installed APK, finding and starting the launcher activity, reading
 * package info and checking foreground state. Each method takes a Context and asks a system
 * service or PackageManager on every call; nothing is kept between calls. getApkSha1 relies on
 * getApkPath for the file. getLauncherActivityName and launchMainActivity rely on getPackageInfo2
 * for the package name and return early when it is null. getLaunchIntent passes the component it
 * resolves into createLaunchIntent.
 */
package app.common2;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;

public class AppUtils {

    /**
     * This does nothing for a null context or when the notification service is unavailable. A
     * SecurityException from cancelAll is printed and swallowed.
     */
    public static void cancelAllNotifications(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager)context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        try {
            notificationManager.cancelAll();
        } catch (SecurityException sex) {
            sex.printStackTrace();
        }
    }

    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(Context mContext, String content) {

        ClipboardManager cmb =
            (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // "simple text" is only the clip's label; the content itself is stored as plain text.
        ClipData mClipData = ClipData.newPlainText("simple text", content);
        cmb.setPrimaryClip(mClipData);
    }

    /**
     * 获取app自身的sha1
     */
    public static String getApkSha1(Context context) {
        // The method returns "" when the APK path is empty or when hashing throws. The file is
        // read in 1024-byte chunks, and the stream is closed in finally whether or not hashing
        // succeeded.
        FileInputStream fis = null;
        String value = "";
        String path = getApkPath(context);
        if (TextUtils.isEmpty(path)) {
            return value;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[1024];
            fis = new FileInputStream(new File(path));
            int len = -1;
            while ((len = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 makes the 20 digest bytes a non-negative number, so the hex string never
            // starts with a minus sign.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            // Hex via BigInteger drops leading zeros, so the result is padded to 40
            // characters.
            value = String.format("%040x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * 获取app的完整路径
     */
    public static String getApkPath(Context context) {
        String apkPath = "";
        try {
            PackageManager pManager = context.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // publicSourceDir is the APK's file path. If the package is not found, the exception
            // is printed and "" is returned.
            apkPath = pInfo.applicationInfo.publicSourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apkPath;
    }

    /**
     * 获取入口Activity 的名称，这里不做判断
     */
    @Deprecated
    public static String getMainActivityName(Context context) {
        return getLauncherActivityName(context);
    }

    public static String getLauncherActivityName(Context context) {
        String mainEntranceActivityName = "";
        PackageInfo packageInfo = getPackageInfo2(context);
        if (packageInfo == null) {
            return mainEntranceActivityName;
        }
        // This queries MAIN/LAUNCHER activities limited to this package and keeps only the first
        // result. With several launcher activities, the first one returned wins; with none, the
        // result is "".
        Intent resolverIntent = new Intent(Intent.ACTION_MAIN, null);
        resolverIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolverIntent.setPackage(packageInfo.packageName);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(resolverIntent, 0);
        if (apps != null && apps.size() > 0) {
            Iterator<ResolveInfo> iterator = apps.iterator();
            ResolveInfo ri = iterator.next();
            if (ri != null) {
                mainEntranceActivityName = ri.activityInfo.name;
            }
        }
        return mainEntranceActivityName;
    }

    public static Intent getLaunchIntent(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        Intent resolveIntent = packageManager.getLaunchIntentForPackage(packageName);
        String className = null;
        // className stays null when the package has no launch intent or that intent has no
        // component. createLaunchIntent then asks the package manager again.
        if (resolveIntent != null) {
            ComponentName componentName = resolveIntent.getComponent();
            if (componentName != null) {
                className = componentName.getClassName();
            }
        }
        return createLaunchIntent(context, packageName, className);
    }

    public static Intent createLaunchIntent(Context context, String packageName, String className) {
        Intent launchIntent;
        // With a class name, an explicit MAIN/LAUNCHER intent is built. Without one, the package
        // manager's launch intent is used, which may be null. Flags are set only on a non-null
        // intent.
        if (!TextUtils.isEmpty(className)) {
            launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setComponent(new ComponentName(packageName, className));
        } else {
            PackageManager packageManager = context.getPackageManager();
            launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        }

        if (launchIntent != null) {
            // setFlags replaces any flags already on the intent. NEW_TASK allows the intent to be
            // started from a non-Activity context.
            launchIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }

        return launchIntent;
    }

    public static PackageInfo getPackageInfo2(Context context) {
        PackageManager packageMgr = context.getPackageManager();
        PackageInfo info = null;
        try {
            // On NameNotFoundException the exception is printed and null is returned, so callers
            // must check for null.
            info = packageMgr.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String getPackageName(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        return packageInfo.packageName;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = null;
        PackageManager packageMgr = context.getPackageManager();
        try {
            info = packageMgr.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * 判断app时处于前台还是后台
     */
    public static boolean isAppInForeground(final Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processesInfos = am.getRunningAppProcesses();
        if (processesInfos == null) {
            return false;
        }

        // Only a process whose name equals the package name counts, so processes with other names,
        // such as "pkg:remote", are ignored. The result is true only at IMPORTANCE_FOREGROUND.
        for (ActivityManager.RunningAppProcessInfo appProcess : processesInfos) {
            if (appProcess.processName.equals(packageName)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启动应用的界面
     */
    public static void launchMainActivity(Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        if (packageInfo == null) {
            return;
        }

        // This uses the same launcher query as getLauncherActivityName and starts the first match
        // with NEW_TASK. Nothing is started when no launcher activity resolves.
        Intent resolverIntent = new Intent(Intent.ACTION_MAIN, null);
        resolverIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolverIntent.setPackage(packageInfo.packageName);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(resolverIntent, 0);
        if (apps != null && apps.size() > 0) {
            Iterator<ResolveInfo> iterator = apps.iterator();
            ResolveInfo ri = iterator.next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(packageName, className);
                intent.setComponent(cn);
                context.startActivity(intent);
            }
        }
    }

}
