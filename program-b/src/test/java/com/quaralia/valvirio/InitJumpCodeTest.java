/*
 * Drives the splash screen's start sequence against the shared REST server and checks where it
 * leads. jumpCode runs WplInitViewModel on its own and reads the code its jump LiveData emits.
 * launch builds WplInitActivity from the launcher intent. tapRetry clicks the first link of a
 * status page. Tests make the platform unreachable with server.setDown, and each one that does so
 * turns it back on in a finally block, because the server outlives the test. The @Before step must
 * run first: it sets up the app context, MMKV storage and HttpService's client factory before any
 * store or request is used.
 */
package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.app.view.MainStatusActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.features.init.WplInitActivity;
import com.tencent.mmkv.MMKV;

import app.api.SecurityRequests;
import app.common.AppContext;
import app.common.ConfigStore;
import app.fragment.MainStatusFragment;
import app.core.network.callback.ResponseCallback;
import app.image.util.JsonStore;
import app.net.HttpService;
import app.network.retrofit.CachedServiceFactory;
import app.service2.ServiceLocator;
import lib.platform.workplatform.init.support.WplInitViewModel;
import sso.auth.SsoClient;
import uikit.security.lock.state.GestureLockState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * J1: the splash screen's view model asks the stand-in for the start parameters and the tab list and
 * gives the jump code WplInitActivity acts on: 0 login, 10 main screen, 12 the gesture lock the server holds for the account.
 * With the platform down a first start shows its retry page (-1), a start with stored parameters goes on, a logged-in
 * start without its tabs shows the status page (-2); the retries go on once the platform answers. An offline
 * start's retry page listens for the network, and stops when the splash closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InitJumpCodeTest {

    private RestServer server;
    private ICommonInfoProvider info;

    @Before
    public void start() throws Exception {
        // what the Application does at start
        AppContext.init(RuntimeEnvironment.getApplication(), false);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // The client factory is set for every test, so each test's requests go through a
        // CachedServiceFactory whatever an earlier test left in the static field.
        HttpService.client = new CachedServiceFactory();
        server = ProgramConfig.sharedServer();
        info = ServiceLocator.getService(ICommonInfoProvider.class);
    }

    /** Runs the splash's request and its (absent) advert countdown; returns the jump code. */
    private static int jumpCode() throws InterruptedException {
        // A new view model on each call, so no code emitted by an earlier start is read again.
        WplInitViewModel viewModel = new WplInitViewModel();
        Integer[] code = new Integer[1];
        // observeForever needs no lifecycle owner, so the code arrives without any activity being
        // built.
        viewModel.getJumpAction().observeForever(action -> code[0] = action);
        viewModel.requestInit();
        // afterRequest is called at once, so no advert wait delays the jump.
        viewModel.afterRequest();
        // Up to 400 rounds of idling the main looper and sleeping 20 ms, about 8 s of wall time.
        // The sleep gives work off the main thread time to post its result back.
        for (int i = 0; i < 400 && code[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // When nothing was emitted, MIN_VALUE is returned instead of unboxing null. An
        // assertEquals against 0, 10 or 12 then fails with a readable value.
        return code[0] == null ? Integer.MIN_VALUE : code[0];
    }

    @Test
    public void withoutALoginTheSplashGoesToTheLoginPageAfterStoringTheStartParameters() throws Exception {
        info.setLoginState(false);
        assertEquals(0, jumpCode());
        // Going to the login page is not enough: the start parameters must also have been written
        // under params_startappparams.
        assertFalse(JsonStore.INSTANCE.isStoredEmpty("params_startappparams"));
    }

    @Test
    public void aLoggedInUserGoesToTheMainScreenWithTheServersTabsOrToTheGestureLockFirst() throws Exception {
        String[] login = new String[1];
        // Any SsoClient kept from an earlier test is dropped, so getInstance builds a new one for
        // this login.
        SsoClient.releaseInstance();
        SsoClient.getInstance().login(RuntimeEnvironment.getApplication(), "zhangsan", "Zs123456", "0",
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject token) {
                        login[0] = "ok";
                    }

                    @Override
                    public void onFailure(int code, String message, JsonObject data) {
                        login[0] = code + " " + message;
                    }
                });
        // The login is awaited for at most 250 × 20 ms, about 5 s.
        for (int i = 0; i < 250 && login[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("ok", login[0]);
        // what the login page does with a successful login
        info.setUserInfo("{\"loginid\":\"zhangsan\"}");
        info.setLoginState(true);
        try {
            assertEquals(10, jumpCode());
            // The tab list is stored per account under "tab_list_" plus the login id. Here it must
            // hold the four tabs the server returns.
            assertEquals(4, JsonParser.parseString(JsonStore.INSTANCE.getStored("tab_list_zhangsan")).getAsJsonArray().size());

            // a gesture set on the server (as the gesture set-up screen uploads it): a start syncs the
            // account's lock switch from the server after its jump (the main looper runs past the splash's
            // 3 s timer for it), and the next start asks for the gesture first
            assertEquals(1, SecurityRequests.uploadGesturePassword("14753").blockingFirst().getStatus().getCode());
            // The returned code is ignored. This start only serves to bring the server's lock
            // switch onto the device for the next start.
            jumpCode();
            // 40 rounds of 100 ms give 4 s of looper time, enough to pass the splash's 3 s timer.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // 12 means the gesture lock is asked for before the main screen.
            assertEquals(12, jumpCode());
            assertTrue(GestureLockState.isGestureLockEnabled());
        } finally {
            // The server's gesture and the local lock state are both removed. Otherwise later
            // starts for this account would get 12 instead of 10.
            SecurityRequests.deleteGesturePassword().blockingFirst();
            GestureLockState.clear();
            info.setLoginState(false);
            SsoClient.releaseInstance();
        }
    }

    private static WplInitActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears queued started activities, so the next one read belongs to this launch.
        shadowOf(app).clearNextStartedActivities();
        // The consent value is written before the activity is built, because setup() runs onCreate
        // through onResume at once.
        ConfigStore.instance.putString("PrivacyisAgree", "1");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WplInitActivity.class, launch).setup().get();
    }

    /** Taps the "click to refresh" link of a status page. */
    private static void tapRetry(MainStatusFragment status) {
        TextView text = status.binding.tvNoCard;
        assertTrue(text.getText().toString().contains("点击刷新"));
        Spanned link = (Spanned) text.getText();
        // The text is checked first, so a page without the refresh link fails on that assertion
        // rather than on an empty span array.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(text);
    }

    @Test
    public void aFirstStartWithThePlatformDownShowsTheRetryPageWhoseRetryGoesOnWhenItAnswers() throws Exception {
        info.setLoginState(false);
        // a first start: no start parameters stored yet, no account remembered
        info.setUserInfo("{}");
        ConfigStore.instance.putString("params_startappparams", "");
        server.setDown(true);
        try {
            WplInitActivity splash = launch();
            View error = splash.getBinding().flError;
            // The error frame is waited for during up to 10 idle passes.
            for (int i = 0; i < 10 && error.getVisibility() != View.VISIBLE; i++) {
                Pages.idle();
            }
            assertEquals(View.VISIBLE, error.getVisibility());
            MainStatusFragment status = null;
            // All fragments are scanned, and the last MainStatusFragment found is kept.
            for (Fragment fragment : splash.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MainStatusFragment) {
                    status = (MainStatusFragment) fragment;
                }
            }
            assertNotNull(status);
            // While the platform is down, the splash must not have started any page.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            // The server is back up before the tap, so the retry's request succeeds and the splash
            // goes on.
            server.setDown(false);
            tapRetry(status);
            Intent next = Pages.next();
            assertNotNull("the retry did not go on", next);
            assertEquals("com.quaralia.workarea.ybs.view.YBSLoginAccountActivity", next.getComponent().getClassName());
            assertFalse(JsonStore.INSTANCE.isStoredEmpty("params_startappparams"));
        } finally {
            server.setDown(false);
        }
    }

    @Test
    public void withStoredStartParametersAStartGoesOnToTheLoginPageWhileThePlatformIsDown() throws Exception {
        info.setLoginState(false);
        info.setUserInfo("{}");
        // an earlier start stored the start parameters
        jumpCode();
        server.setDown(true);
        try {
            // The activity itself is not needed; only the page it starts is checked.
            launch();
            Intent next = Pages.next();
            assertNotNull("the splash opened no page", next);
            assertEquals("com.quaralia.workarea.ybs.view.YBSLoginAccountActivity", next.getComponent().getClassName());
        } finally {
            server.setDown(false);
        }
    }

    @Test
    public void aLoggedInStartWithoutItsTabsAndThePlatformDownShowsTheStatusPageWhoseRetryOpensTheMainScreen() throws Exception {
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
        try {
            // the start parameters are stored (its tab list call done too), the account's tab list is not
            jumpCode();
            // Two extra idles let the start's follow-up calls finish before the tab list is
            // blanked. Otherwise a late answer could store the tab list again.
            Pages.idle();
            Pages.idle();
            // An empty string under the account's tab list key leaves the logged-in start without
            // its tabs.
            ConfigStore.instance.putString("tab_list_zhangsan", "");
            server.setDown(true);
            launch();
            Intent next = Pages.next();
            assertNotNull("the splash opened no page", next);
            assertEquals(MainStatusActivity.class.getName(), next.getComponent().getClassName());
            MainStatusActivity statusPage = (MainStatusActivity) Pages.open(next).get();

            server.setDown(false);
            // The retry link is on the status activity's own fragment.
            tapRetry(statusPage.statusFragment);
            next = Pages.next();
            assertNotNull("the retry did not go on", next);
            assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        } finally {
            server.setDown(false);
            info.setLoginState(false);
            SsoClient.releaseInstance();
        }
    }

    @Test
    public void anOfflineStartsRetryPageStopsListeningForTheNetworkWhenTheSplashCloses() throws Exception {
        info.setLoginState(false);
        info.setUserInfo("{}");
        ConfigStore.instance.putString("params_startappparams", "");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the finally block can restore it for later tests.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network makes the start an offline one.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        server.setDown(true);
        try {
            ConfigStore.instance.putString("PrivacyisAgree", "1");
            ActivityController<WplInitActivity> controller = Robolectric.buildActivity(WplInitActivity.class,
                    app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            WplInitActivity splash = controller.get();
            // The connectivity receiver appears only once the retry page is shown, so it is waited
            // for during up to 10 idle passes.
            for (int i = 0; i < 10 && splash.getConnectivityReceiver() == null; i++) {
                Pages.idle();
            }
            assertNotNull("the retry page does not wait for the network", splash.getConnectivityReceiver());
            // Takes the splash through pause, stop and destroy, where it must drop its listeners.
            controller.pause().stop().destroy();
            // None of the receivers still registered with the application may be the splash's
            // connectivity receiver.
            for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
                assertNotSame(splash.getConnectivityReceiver(), registered.broadcastReceiver);
            }
            // The destroyed splash must also be off the default EventBus.
            assertFalse(EventBus.getDefault().isRegistered(splash));
        } finally {
            server.setDown(false);
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }
}
