/*
 * Decides when a fingerprint or gesture lock page must be shown, and keeps that decision in static
 * flags on the two lock activities. markLockRequiredIfIdle sets a flag once the app has been in
 * the background for more than 30 seconds. checkLockScreen then either opens the matching lock
 * page for a logged-in user or closes a lock page that is no longer needed. clearLockFlags and
 * finishLockActivities reset the flags and close open lock pages. In this file the flags are set
 * only by markLockRequiredIfIdle, so it must run before checkLockScreen for that call to open a
 * lock page.
 */
package app.lock;

import android.app.Activity;

import com.quaralia.valvirio.features.init.WplInitActivity;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;

import app.util.VersionUtils;
import app.common.ConfigStore;
import app.service2.ServiceLocator;
import uikit.security.config.AppSecurityConfig;
import uikit.security.lock.state.GestureLockState;
import uikit.security.lock.state.mode.LockAuthMode;

import java.util.List;

public class AppLockManager {

    /**
     * Lazily created singleton; getInstance is synchronized so that concurrent first calls still
     * create a single instance.
     */
    public static AppLockManager instance = null;

    public static synchronized AppLockManager getInstance() {
        if (instance == null) {
            instance = new AppLockManager();
        }
        return instance;
    }

    /**
     * After this reset, checkLockScreen opens no lock page until a flag is set again.
     */
    public void clearLockFlags() {
        FingerLoginActivity.fingerLockActive = false;
        GestureLoginActivity.sLoginInProgress = false;
        GestureLockState.clear();
    }

    /**
     * The init screen and the lock pages themselves are handled before routing, so a lock page
     * never opens another lock page on top of itself.
     */
    public void checkLockScreen(Activity topActivity) {
        if (topActivity instanceof WplInitActivity) {
            return;
        }
        if (topActivity instanceof FingerLoginActivity) {
            // A fingerprint page opened in FINGER mode whose flag has been cleared no longer
            // guards anything, so it is closed; in any other case it stays.
            if (((FingerLoginActivity) topActivity).getRequestCode() == LockAuthMode.FINGER && !FingerLoginActivity.fingerLockActive) {
                topActivity.finish();
            }
            return;
        }
        if (topActivity instanceof GestureLoginActivity) {
            if (((GestureLoginActivity) topActivity).getRequestCode() == LockAuthMode.GESTURE && !GestureLoginActivity.sLoginInProgress) {
                topActivity.finish();
            }
            return;
        }

        // Without a login, nothing is opened even when a lock flag is set.
        boolean isLogin = ServiceLocator.getService(ICommonInfoProvider.class).isLogin();
        if (isLogin) {
            // Both flags are checked independently, so if both are set, both lock pages are
            // navigated to.
            if (FingerLoginActivity.fingerLockActive) {
                PageRouter.getsInstance().build("/activity/fingerLoginActivity").navigation();
            }
            if (GestureLoginActivity.sLoginInProgress) {
                // Which of the two gesture pages is opened depends only on the VersionUtils
                // switch.
                if (VersionUtils.isGestureCheckEnabled()) {
                    PageRouter.getsInstance().build("/activity/securityGestureLoginActivity").navigation();
                } else {
                    PageRouter.getsInstance().build("/activity/gestureLoginActivity").navigation();
                }
            }
        }
    }

    /**
     * Closes every open fingerprint or gesture page in the app manager's list; any exception ends
     * the loop and is only printed, not rethrown.
     */
    public void finishLockActivities() {
        try {
            List<Activity> activities = EpointAppManager.getInstance().getActivityList();
            for (Activity activity : activities) {
                if (activity instanceof FingerLoginActivity) {
                    activity.finish();
                }
                if (activity instanceof GestureLoginActivity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mark lock state if background duration exceeds threshold.
     */
    public void markLockRequiredIfIdle() {
        // The background timestamp is compared with System.currentTimeMillis, so the 30 * 1000
        // threshold is 30 seconds. For example, backgrounded at t and checked at t + 31000 gives
        // 31000 > 30000, which sets the flag; exactly 30000 does not.
        long time = EpointAppManager.getInstance().getBackgroundTime();
        // While the security config is enabled, only the fingerprint flag is considered, and the
        // early return skips the gesture check.
        if (AppSecurityConfig.instance.isEnabled()) {
            if (System.currentTimeMillis() - time > 30 * 1000) {
                FingerLoginActivity.fingerLockActive = true;
            }
            return;
        }
        String gestureKey = GestureLockState.getStoreKey();
        String value = ConfigStore.instance.getString(gestureKey);
        // The gesture lock is armed only when the value stored under the gesture key is exactly
        // "1"; a null or any other value leaves the flag untouched.
        if ("1".equals(value)) {
            if (System.currentTimeMillis() - time > 30 * 1000) {
                GestureLoginActivity.sLoginInProgress = true;
            }
        }
    }
}
