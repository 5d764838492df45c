package uikit.security.lock.state;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

import app.frame.ui.component.lockpattern.util.GestureUtil;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import app.common.ConfigStore;
import app.service2.ServiceLocator;

/**
 * 手势锁状态：按登录账号保存是否开启手势解锁（"1" 开启）
 */
public class GestureLockState {

    /**
     * The switch is kept per login id, e.g. "alice_gesturelock".
     */
    public static String getStoreKey() {
        JSONObject user = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo();
        String loginId = user == null ? "" : user.optString("loginid");
        return loginId + "_gesturelock";
    }

    /** The form a drawn pattern is sent to the server in (GestureUtil.patternToString). */
    public static String encodePattern(List<LockPatternView.PatternCell> pattern) {
        return GestureUtil.patternToString(pattern);
    }

    public static boolean isGestureLockEnabled() {
        return "1".equals(ConfigStore.INSTANCE.getString(getStoreKey()));
    }

    /**
     * On logout the current account's gesture switch is dropped.
     */
    public static void clear() {
        ConfigStore.INSTANCE.removeKey(getStoreKey());
    }

    /**
     * Stores the current account's switch: "1" on, anything else off.
     */
    public static void setState(String state) {
        ConfigStore.INSTANCE.putString(getStoreKey(), state);
    }

    public static void setGestureState(String state) {
        setState(state);
    }

    public static void saveGestureState(String state) {
        setState(state);
    }

    public static boolean isGestureLockOpen() {
        return isGestureLockEnabled();
    }

    public static void openGestureLock() {
        setState("1");
    }

    public static void closeGestureLock() {
        setState("0");
    }

    public static void clearGesture() {
        clear();
    }

    private static GestureLockState instance;

    /**
     * The store of the drawn patterns (keys from GestureUtil.getGestureKey()).
     */
    public static synchronized GestureLockState getInstance(Context context) {
        if (instance == null) {
            instance = new GestureLockState();
        }
        return instance;
    }

    public String getString(String key) {
        return ConfigStore.INSTANCE.getString(key);
    }

    public void putString(String key, String value) {
        ConfigStore.INSTANCE.putString(key, value);
    }

    public void remove(String key) {
        ConfigStore.INSTANCE.removeKey(key);
    }
}
