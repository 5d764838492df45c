package app.frame.ui.component.lockpattern.util;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import java.util.List;

import app.crypto.CryptoUtil;
import app.service2.ServiceLocator;
import uikit.security.lock.state.GestureLockState;

/**
 * The stored form of a gesture (a digest of its cells, never the cells themselves), the key it is
 * stored under for the signed-in user, and the check of a drawn pattern against it.
 */
public class GestureUtil {

    /**
     * SHA-256 of the cells' indexes in drawing order, e.g. an "L" 0-3-6-7-8 hashes "03678".
     */
    public static String patternToString(List<LockPatternView.PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.PatternCell cell : pattern) {
            sb.append(cell.getIndex());
        }
        return CryptoUtil.hashString(sb.toString());
    }

    public static boolean checkPattern(List<LockPatternView.PatternCell> pattern, String savedPattern) {
        return savedPattern != null && !savedPattern.isEmpty() && savedPattern.equals(patternToString(pattern));
    }

    public static String getGestureKey() {
        String loginId = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        return loginId + "_gesture";
    }

    /**
     * Turns the gesture lock off for the signed-in user.
     */
    public static void clearGestureState() {
        GestureLockState.clear();
    }
}
