package app.security;

import android.content.Context;
import android.os.Build;

import com.safety.root.RootChecker;

/**
 * 运行环境检查：root、模拟器、hook 框架
 */
public final class EnvChecker {

    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "com.saurik.substrate.MS$2"};

    private EnvChecker() {
    }

    /**
     * @param extraPackages more root-manager package names to look for; may be null
     */
    public static boolean isRooted(Context context, String[] extraPackages) {
        return RootChecker.checkRoot(context, extraPackages) || RootChecker.checkSuBinary() || RootChecker.checkTestKeys();
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    /**
     * A hook framework is present when one of its bridge classes can be loaded.
     */
    public static boolean isHooked() {
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name);
                return true;
            } catch (ClassNotFoundException e) {
                // not present
            }
        }
        return false;
    }
}
