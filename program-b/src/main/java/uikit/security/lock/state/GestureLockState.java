package uikit.security.lock.state;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.json.JSONObject;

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

    public static boolean isGestureLockEnabled() {
        return "1".equals(ConfigStore.INSTANCE.getString(getStoreKey()));
    }

    /**
     * On logout the current account's gesture switch is dropped.
     */
    public static void clear() {
        ConfigStore.INSTANCE.removeKey(getStoreKey());
    }
}
