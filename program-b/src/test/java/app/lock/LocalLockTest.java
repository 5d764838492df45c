package app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.app.view.SecurityCreateGestureActivity;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import app.api.SecurityRequests;
import app.common.ConfigStore;
import app.service2.ServiceLocator;
import lib.kit.ui.tools.pattern.lock.mode.LockAuthMode;
import sso.auth.SsoClient;
import uikit.security.config.AppSecurityConfig;
import uikit.security.lock.state.GestureLockState;

/**
 * The gesture lock set and verified on the phone: the security page's switch sets a gesture only when the second
 * drawing repeats the first (on the server, or kept on the phone when the start parameters say so) and
 * closes it with the gesture; the kept gesture lets the user in from the launcher and is asked for before
 * it is changed, and five wrong drawings end the login (on the phone's count, or the server's at the
 * start), as forgetting it does (the server's gesture deleted). The fingerprint switch asks for a recognised finger, which then opens the app at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalLockTest {

    private final ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        ProgramConfig.sharedServer();
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
    }

    @After
    public void stop() {
        // no gesture left on the server (a test that ended the login signs in again for it)
        if (info.getToken().optString("access_token").isEmpty()) {
            Pages.logIn("zhangsan", "Zs123456");
        }
        SecurityRequests.deleteGesturePassword().blockingFirst();
        ConfigStore.instance.removeKey("mbframe-check-gesture-local");
        ConfigStore.instance.removeKey("zhangsan_gesture");
        ConfigStore.instance.removeKey("zhangsan_gesturelock");
        ConfigStore.instance.removeKey("zhangsan_fingerlogin");
        AppLockManager.getInstance().clearLockFlags();
        info.setLoginState(false);
        SsoClient.releaseInstance();
    }

    private static List<LockPatternView.PatternCell> pattern(int... indexes) {
        List<LockPatternView.PatternCell> cells = new ArrayList<>();
        for (int index : indexes) {
            cells.add(new LockPatternView.PatternCell(index / 3, index % 3));
        }
        return cells;
    }

    /** A drawing on the create page, as its pattern view reports it; returns the prompt shown then. */
    private static String draw(CreateGestureActivity page, int... indexes) {
        page.patternListener.onPatternComplete(pattern(indexes));
        Pages.idle();
        return page.messageView.getText().toString();
    }

    /** A drawing on a lock page; returns the prompt shown then. */
    private static String draw(GestureLoginActivity page, int... indexes) {
        page.patternListener.onPatternComplete(pattern(indexes));
        Pages.idle();
        return page.messageView.getText().toString();
    }

    private SecuritySettingActivity securityPage() {
        SecuritySettingActivity page = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        Pages.idle();
        return page;
    }

    /** Taps a row of the security page; returns the page it opened for a result. */
    private ShadowActivity.IntentForResult tap(SecuritySettingActivity settings, View row) {
        shadowOf(app).clearNextStartedActivities();
        Pages.tapAt(row);
        Pages.idle();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull("the row opened no page", started);
        return started;
    }

    /** What the system hands back to the security page when the page it opened finishes. */
    private static void handBack(SecuritySettingActivity settings, ShadowActivity.IntentForResult started, Activity page) {
        assertTrue(page.getClass().getSimpleName() + " stayed", page.isFinishing());
        shadowOf(settings).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Pages.idle();
    }

    private static boolean serverHoldsAGesture() {
        return SecurityRequests.enableGesturePassword().blockingFirst().custom.get("enablegesturepassword").getAsBoolean();
    }

    /**
     * The lock page the splash opens for its jump code (then the main screen). The flag the test sets before
     * is the one the app's first showing sets (AppLockManager.markLockRequiredIfIdle: never in the background;
     * in this JVM earlier tests' pages keep the app showing); with it the splash's own resume opens a lock
     * page first, with no page to go on to.
     */
    private static Activity lockPageOfTheStart() throws Exception {
        Activity page = Pages.fromLauncher().get();
        for (int i = 0; i < 3 && page.getIntent().getStringExtra("nextPageBuild") == null; i++) {
            Intent next = Pages.next();
            assertNotNull("the splash opened no lock page for its jump code", next);
            page = Pages.open(next).get();
        }
        assertEquals("/activity/mainActivity", page.getIntent().getStringExtra("nextPageBuild"));
        return page;
    }

    /** The fingerprint sensor as a context's FingerprintManager reaches it. */
    private static ShadowFingerprintManager sensorOf(Context context) {
        return Shadow.extract(context.getSystemService(FingerprintManager.class));
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The dialog that shows the message cannot be dismissed but by its button, which ends the login. */
    private void endsTheLogin(String message) {
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", relogin);
        assertTrue(relogin.isShowing());
        List<String> shown = new ArrayList<>();
        texts(relogin.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(message));
        shadowOf(app).clearNextStartedActivities();
        Pages.tapAt(relogin.findViewById(app.getResources().getIdentifier("btn_positive", "id", app.getPackageName())));
        Intent next = Pages.next();
        assertNotNull("no login page after the dialog", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
        assertEquals("", info.getToken().optString("access_token"));
    }

    @Test
    public void theServerCountsWrongGesturesDownAtTheStartAndTheLastEndsTheLogin() throws Exception {
        assertEquals(1, SecurityRequests.uploadGesturePassword(GestureLockState.encodePattern(pattern(0, 3, 6, 7, 8)))
                .blockingFirst().getStatus().getCode());
        GestureLockState.openGestureLock();
        GestureLoginActivity.sLoginInProgress = true;
        GestureLoginActivity lock = (GestureLoginActivity) lockPageOfTheStart();
        assertEquals("com.quaralia.app.view.SecurityGestureLoginActivity", lock.getClass().getName());
        for (int left = 4; left > 0; left--) {
            assertEquals("手势密码错误，还可尝试" + left + "次", draw(lock, 0, 1, 2, 5));
        }
        draw(lock, 0, 1, 2, 5);
        endsTheLogin("手势密码错误，还可尝试0次");
    }

    @Test
    public void forgettingTheGestureDeletesItOnTheServerAndEndsTheLogin() throws Exception {
        SecurityRequests.uploadGesturePassword(GestureLockState.encodePattern(pattern(0, 3, 6, 7, 8))).blockingFirst();
        GestureLockState.openGestureLock();
        GestureLoginActivity.sLoginInProgress = true;
        GestureLoginActivity lock = (GestureLoginActivity) lockPageOfTheStart();
        Pages.tapAt(lock.forgetButton);
        endsTheLogin(lock.getString(com.quaralia.ui.R.string.gesture_relogin));
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
        assertFalse(serverHoldsAGesture());
    }

    @Test
    public void theSecurityPageSetsTheGestureDrawnTwiceAlikeOnTheServerAndClosesItWithTheGesture() throws Exception {
        SecuritySettingActivity settings = securityPage();
        assertFalse(settings.binding.tbLockpattern.isChecked());

        ShadowActivity.IntentForResult set = tap(settings, settings.binding.tbLockpatternBtn);
        assertEquals(LockAuthMode.SET_GESTURE, set.requestCode);
        assertEquals(SecurityCreateGestureActivity.class.getName(), set.intent.getComponent().getClassName());
        CreateGestureActivity create = (CreateGestureActivity) Pages.open(set.intent).get();
        assertEquals(create.getString(com.quaralia.ui.R.string.create_gesture_less_error), draw(create, 0, 1, 2));
        assertEquals(create.getString(com.quaralia.ui.R.string.create_gesture_correct), draw(create, 0, 3, 6, 7, 8));
        // a second drawing unlike the first is refused and nothing is uploaded
        assertEquals(create.getString(com.quaralia.ui.R.string.create_gesture_confirm_error), draw(create, 0, 1, 2, 5, 8));
        assertFalse(create.isFinishing());
        assertFalse(serverHoldsAGesture());
        draw(create, 0, 3, 6, 7, 8);
        handBack(settings, set, create);

        assertTrue(settings.binding.tbLockpattern.isChecked());
        assertEquals(View.VISIBLE, settings.binding.rlResetlockpattern.getVisibility());
        assertTrue(GestureLockState.isGestureLockOpen());
        assertTrue(serverHoldsAGesture());

        // switching it off asks for the gesture, which also deletes it on the server
        ShadowActivity.IntentForResult close = tap(settings, settings.binding.tbLockpatternBtn);
        GestureLoginActivity check = (GestureLoginActivity) Pages.open(close.intent).get();
        assertEquals("com.quaralia.app.view.SecurityGestureLoginActivity", check.getClass().getName());
        draw(check, 0, 3, 6, 7, 8);
        for (int i = 0; i < 5 && !check.isFinishing(); i++) {
            Pages.idle();
        }
        handBack(settings, close, check);
        assertFalse(settings.binding.tbLockpattern.isChecked());
        assertFalse(GestureLockState.isGestureLockOpen());
        assertFalse(serverHoldsAGesture());
    }

    @Test
    public void aGestureKeptOnThePhoneLetsInFromTheLauncherAndFiveWrongDrawingsEndTheLogin() throws Exception {
        // the start parameters' switch for gestures checked on the phone
        ConfigStore.instance.putString("mbframe-check-gesture-local", "1");
        SecuritySettingActivity settings = securityPage();
        ShadowActivity.IntentForResult set = tap(settings, settings.binding.tbLockpatternBtn);
        assertEquals(CreateGestureActivity.class.getName(), set.intent.getComponent().getClassName());
        CreateGestureActivity create = (CreateGestureActivity) Pages.open(set.intent).get();
        draw(create, 2, 4, 6, 7);
        draw(create, 2, 4, 6, 7);
        handBack(settings, set, create);
        assertTrue(settings.binding.tbLockpattern.isChecked());
        assertFalse(serverHoldsAGesture());

        // changing it asks for the old gesture first, then opens the create page
        ShadowActivity.IntentForResult modify = tap(settings, settings.binding.rlResetlockpattern);
        GestureLoginActivity old = (GestureLoginActivity) Pages.open(modify.intent).get();
        shadowOf(app).clearNextStartedActivities();
        draw(old, 2, 4, 6, 7);
        Intent next = Pages.next();
        assertNotNull("no create page after the old gesture", next);
        assertEquals(CreateGestureActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(old.isFinishing());

        // the next start asks for the gesture kept on the phone, then opens the main screen
        GestureLoginActivity.sLoginInProgress = true;
        Activity lock = lockPageOfTheStart();
        assertEquals(GestureLoginActivity.class.getName(), lock.getClass().getName());
        shadowOf(app).clearNextStartedActivities();
        draw((GestureLoginActivity) lock, 2, 4, 6, 7);
        next = Pages.next();
        assertNotNull("no page after the right gesture", next);
        assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        assertTrue(lock.isFinishing());

        // wrong drawings count down; the fifth ends the login
        GestureLoginActivity again = (GestureLoginActivity) Pages.open(tap(settings, settings.binding.rlResetlockpattern).intent).get();
        for (int left = 4; left > 0; left--) {
            assertEquals(again.getString(com.quaralia.ui.R.string.gesture_error, left), draw(again, 0, 1, 2, 5));
        }
        draw(again, 0, 1, 2, 5);
        endsTheLogin(again.getString(com.quaralia.ui.R.string.gesture_error_relogin));
    }

    @Test
    public void theFingerprintSwitchAsksForARecognisedFingerWhichThenOpensTheApp() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager device = sensorOf(app);
        device.setIsHardwareDetected(true);
        device.setDefaultFingerprints(1);

        SecuritySettingActivity settings = securityPage();
        assertEquals(View.VISIBLE, settings.binding.llLockfinger.getVisibility());
        assertFalse(settings.binding.tbLockfinger.isChecked());
        ShadowActivity.IntentForResult turnOn = tap(settings, settings.binding.tbLockfingerBtn);
        FingerLoginActivity finger = (FingerLoginActivity) Pages.open(turnOn.intent).get();
        ShadowFingerprintManager sensor = sensorOf(finger);
        sensor.authenticationFails();
        Pages.idle();
        assertEquals(finger.getString(com.quaralia.ui.R.string.finger_error), finger.messageView.getText().toString());
        assertFalse(finger.isFinishing());
        sensor.authenticationSucceeds();
        Pages.idle();
        handBack(settings, turnOn, finger);
        assertTrue(settings.binding.tbLockfinger.isChecked());
        assertTrue(AppSecurityConfig.isFingerLoginOpen());

        // the next start asks for the finger before the main screen
        FingerLoginActivity.fingerLockActive = true;
        Activity lock = lockPageOfTheStart();
        assertEquals(FingerLoginActivity.class.getName(), lock.getClass().getName());
        shadowOf(app).clearNextStartedActivities();
        sensorOf(lock).authenticationSucceeds();
        Intent next = Pages.next();
        assertNotNull("no page after a recognised finger", next);
        assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }
}
