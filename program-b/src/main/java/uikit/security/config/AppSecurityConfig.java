/*
 * Keeps a per-account fingerprint-unlock switch in ConfigStore and answers whether fingerprint
 * unlock can or should be offered. The key is rebuilt from the current user's login id on every
 * call, so each read and write follows whichever account is logged in. The stored values are "1"
 * and "0"; device capability is checked separately, through the fingerprint system feature or
 * through FingerprintManager.
 */
package uikit.security.config;

import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.json.JSONObject;

import app.common.AppContext;
import app.common.ConfigStore;
import app.service2.ServiceLocator;

/**
 * 指纹锁设置：按登录账号保存是否开启指纹解锁
 */
public class AppSecurityConfig {
    public static final AppSecurityConfig instance = new AppSecurityConfig();

    /**
     * The switch is kept per login id, e.g. "alice_fingerlogin" = "1".
     */
    public static String getStoreKey() {
        JSONObject user = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo();
        // With no user info, every caller without an account shares the one key formed by the
        // suffix alone.
        String loginId = user == null ? "" : user.optString("loginid");
        return loginId + "_fingerlogin";
    }

    /**
     * 指纹解锁是否开启（设备须有指纹硬件）
     */
    public static boolean isFingerprintEnabled() {
        // Both conditions must hold: a stored "1" on a device without the fingerprint feature
        // still gives false here, while isFingerLoginOpen would give true.
        return "1".equals(ConfigStore.INSTANCE.getString(getStoreKey()))
                && AppContext.INSTANCE.getApplication().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    /**
     * 用户是否开启了指纹解锁
     */
    public static boolean isFingerLoginOpen() {
        return "1".equals(ConfigStore.INSTANCE.getString(getStoreKey()));
    }

    public static void openFingerLogin() {
        ConfigStore.INSTANCE.putString(getStoreKey(), "1");
    }

    public static void closeFingerLogin() {
        ConfigStore.INSTANCE.putString(getStoreKey(), "0");
    }

    /**
     * 设备有指纹硬件，可提供指纹解锁开关
     */
    public static boolean isFingerLoginAvailable() {
        return AppContext.INSTANCE.getApplication().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    /**
     * 指纹硬件可用且已录入指纹
     */
    public static boolean isHardwareSupported() {
        FingerprintManager manager = AppContext.INSTANCE.getApplication().getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public boolean isEnabled() {
        return isFingerprintEnabled();
    }
}
