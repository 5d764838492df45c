/*
 * Exercises the gesture lock screen and the intro pager in Robolectric. Each lock test first calls
 * storeGesture to write a pattern and two flags into the shared preference store, then calls
 * lockScreen to build LockActivity, so the state is stored before the activity exists. Patterns go
 * straight to onPatternDetected instead of being drawn. Results are read from isFinishing, the
 * preferences and the title text. The guide test moves to the last of three pages and taps its
 * button to reach the login screen.
 */
package com.belrebex.qoffice.biz.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockPatternView;
import com.galsania.yiyang.testing.Launcher;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Gesture lock (the lock screen checks the stored pattern) and intro pages.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockAndGuideTest {

    /**
     * The correct pattern, stored by storeGesture in the form patternToString produces.
     */
    private static final List<LockPatternView.Cell> PATTERN = Arrays.asList(
            LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2));
    /**
     * A different sequence of cells, used as the wrong attempt.
     */
    private static final List<LockPatternView.Cell> OTHER = Arrays.asList(
            LockPatternView.Cell.of(2, 0), LockPatternView.Cell.of(1, 0), LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1));

    /**
     * Writes the encoded pattern under lock_key and sets HasGesture and OpenGesture, the values
     * the assertions later read back.
     */
    private static void storeGesture() {
        SharePrefsManager.getInstance().putString("lock_key", LockPatternView.patternToString(PATTERN));
        SharePrefsManager.getInstance().putBoolean("HasGesture", true);
        SharePrefsManager.getInstance().putBoolean("OpenGesture", true);
    }

    /**
     * Builds, creates and resumes LockActivity with the given fromWhere extra; the turn-off test
     * passes "close", the five-tries test passes null.
     */
    private static LockActivity lockScreen(String fromWhere) {
        Intent intent = new Intent();
        intent.putExtra("fromWhere", fromWhere);
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    @Test
    public void onlyTheStoredPatternTurnsTheGestureOff() {
        storeGesture();
        LockActivity lock = lockScreen("close");
        lock.onPatternDetected(OTHER);
        assertFalse(lock.isFinishing());
        assertTrue(SharePrefsManager.getInstance().getBoolean("OpenGesture", false));
        // One wrong try keeps the screen open and OpenGesture on, and the title shows the
        // wrong-pattern message formatted with 4; the next test ends the session on the fifth
        // wrong try, which fits a count of tries left.
        assertEquals(lock.getString(com.belrebex.uban.R.string.lock_pattern_wrong, 4),
                ((TextView) lock.findViewById(com.belrebex.base.R.id.handlock_title)).getText().toString());

        // The stored pattern closes the screen; reading the flags with a default of true means a
        // removed key would fail, so both must be stored as false.
        lock.onPatternDetected(PATTERN);
        assertTrue(lock.isFinishing());
        assertFalse(SharePrefsManager.getInstance().getBoolean("OpenGesture", true));
        assertFalse(SharePrefsManager.getInstance().getBoolean("HasGesture", true));
    }

    @Test
    public void fiveWrongPatternsEndTheSessionAndOpenTheLogin() {
        storeGesture();
        LockActivity lock = lockScreen(null);
        // Five wrong attempts in a row finish the lock, start LoginActivity and leave lock_key
        // empty; the empty default also lets a removed key pass.
        for (int i = 0; i < 5; i++) {
            lock.onPatternDetected(OTHER);
        }
        assertTrue(lock.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharePrefsManager.getInstance().getString("lock_key", ""));
    }

    @Test
    public void theIntroPagesLeadToTheLoginWhenNobodyIsLoggedIn() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(com.belrebex.uban.R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // With three pages, item 2 is the last one.
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the page is laid out in the next frame
        Launcher.tap(guide, "立即体验");
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
