// Stand-in for the root-detection library behind com.safety.root (no registry serves it). It does
// the usual checks itself: known root-manager packages, an su binary on the common paths, and a
// test-keys build.
package com.safety.root;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public final class RootChecker {
    private static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su"};
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su"};

    private RootChecker() {
    }

    /**
     * @param extraPackages more root-manager package names to look for; may be null
     */
    public static boolean checkRoot(Context context, String[] extraPackages) {
        PackageManager pm = context.getPackageManager();
        if (hasPackage(pm, ROOT_PACKAGES)) {
            return true;
        }
        return extraPackages != null && hasPackage(pm, extraPackages);
    }

    public static boolean checkSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasPackage(PackageManager pm, String[] names) {
        for (String name : names) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
