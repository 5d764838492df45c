package app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.SecurityRequests;
import app.net.observer.BaseObserver;
import d.j.g.client.net.LoadingTransformers;
import sso.auth.SsoClient;

import app.service2.ServiceLocator;
import uikit.security.lock.state.GestureLockState;

/**
 * With the gesture lock on, the app asks for the gesture when it comes back after more than 30 s in
 * the background (the Application's visibility and resume callbacks), not after a shorter absence; the
 * lock page lets the user in with the gesture the server holds for the account, not with another. Coming
 * back from the launcher within 30 s of leaving, the lock page the start opens stays until the gesture,
 * drawn with a finger, lets the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private final ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);

    @After
    public void stop() {
        AppLockManager.getInstance().clearLockFlags();
        info.setLoginState(false);
    }

    /** Sends the page to the background for the given time and back; returns the page opened then. */
    private static Intent awayFor(ActivityController<FragmentActivity> page, Duration away) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        page.pause().stop();
        // the lock compares System.currentTimeMillis() (the host's clock, which Robolectric does not move)
        Thread.sleep(away.toMillis());
        // back in front (restart: onRestart, onStart)
        page.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static List<LockPatternView.PatternCell> pattern(int... indexes) {
        List<LockPatternView.PatternCell> cells = new ArrayList<>();
        for (int index : indexes) {
            cells.add(new LockPatternView.PatternCell(index / 3, index % 3));
        }
        return cells;
    }

    /** Draws the cells (0-8, row by row) on the pattern view with a finger, through its window. */
    private static void drawWithFinger(LockPatternView view, int... cells) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        View root = view.getRootView();
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            float x = at[0] + (view.getWidth() - 3 * size) / 2 + size * (cell % 3 + 0.5f);
            float y = at[1] + (view.getHeight() - 3 * size) / 2 + size * (cell / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + 50L * i, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        Pages.idle();
    }

    @Test
    public void withinThirtySecondsTheLockPageOfTheStartStaysUntilTheGesture() throws Exception {
        reopenFromTheLauncherAfter(0);
    }

    /** After more than 30 s away the start's lock page is the only one: none is stacked under it. */
    @Test
    public void afterMoreThan30SecondsTheStartOpensOneLockPage() throws Exception {
        reopenFromTheLauncherAfter(31_000);
    }

    /**
     * Leaves the app with Back, is away for the given time, and opens it from the launcher: the lock page
     * the start opens stays, and no other page is opened, until the gesture drawn with a finger lets the
     * user in.
     */
    private void reopenFromTheLauncherAfter(long awayMillis) throws Exception {
        ProgramConfig.sharedServer();
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
        assertEquals(1, SecurityRequests.uploadGesturePassword(GestureLockState.encodePattern(pattern(0, 3, 6, 7, 8)))
                .blockingFirst().getStatus().getCode());
        try {
            GestureLockState.openGestureLock();
            // a page of the app in use (its lock passed), left with Back: no lock is due within 30 s
            ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
            GestureLoginActivity.sLoginInProgress = false;
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            View window = page.get().getWindow().getDecorView();
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(page.get().isFinishing());
            page.pause().stop().destroy();
            // the host's clock, which Robolectric does not move: the time the app went away is moved back
            Field left = EpointAppManager.class.getDeclaredField("backgroundTime");
            left.setAccessible(true);
            left.setLong(EpointAppManager.getInstance(), left.getLong(EpointAppManager.getInstance()) - awayMillis);
            Activity lock = Pages.fromLauncher().get();
            assertTrue(lock.getClass().getName(), lock instanceof GestureLoginActivity);
            assertFalse("the lock page of the start closed", lock.isFinishing());
            assertNull("a second page was opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            drawWithFinger(((GestureLoginActivity) lock).patternView, 0, 3, 6, 7, 8);
            Intent next = Pages.next();
            assertNotNull("no page after the gesture", next);
            assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
            assertTrue(lock.isFinishing());
        } finally {
            SecurityRequests.deleteGesturePassword().blockingFirst();
            SsoClient.releaseInstance();
        }
    }

    @Test
    public void afterMoreThan30SecondsAwayTheGestureTheServerHoldsIsAskedFor() throws Exception {
        ProgramConfig.sharedServer();
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
        // the gesture as the set-up page uploads it
        String[] upload = new String[1];
        SecurityRequests.uploadGesturePassword(GestureLockState.encodePattern(pattern(0, 3, 6, 7, 8)))
                .compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject data) {
                        upload[0] = "ok";
                    }

                    @Override
                    public void handleFailure(int code, String message, JsonObject data) {
                        upload[0] = code + " " + message;
                    }
                });
        assertEquals("ok", Pages.await(upload));
        try {
            ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
            // the gesture is switched on while the app is on screen
            GestureLockState.openGestureLock();
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

            assertNull(awayFor(page, Duration.ofSeconds(1)));
            Intent next = awayFor(page, Duration.ofSeconds(31));
            assertNotNull("no lock page after 31 s away", next);
            assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("GestureLoginActivity"));

            GestureLoginActivity lock = (GestureLoginActivity) Pages.open(next).get();
            lock.verifyPattern(pattern(0, 1, 2, 5, 8));
            Pages.idle();
            assertFalse(lock.isFinishing());
            lock.verifyPattern(pattern(0, 3, 6, 7, 8));
            for (int i = 0; i < 10 && !lock.isFinishing(); i++) {
                Pages.idle();
            }
            assertTrue("the right gesture did not unlock", lock.isFinishing());
        } finally {
            String[] done = new String[1];
            SecurityRequests.deleteGesturePassword().compose(LoadingTransformers.defaultTransformer())
                    .subscribe(new BaseObserver<JsonObject>() {
                        @Override
                        public void handleSuccess(JsonObject data) {
                            done[0] = "ok";
                        }

                        @Override
                        public void handleFailure(int code, String message, JsonObject data) {
                            done[0] = "failed";
                        }
                    });
            Pages.await(done);
            SsoClient.releaseInstance();
        }
    }
}
