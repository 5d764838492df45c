package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.features.mutualpull.WplProtocolAnalysisActivity;
import com.quaralia.workarea.ybs.view.YBSMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.api.DeviceRequests;
import app.common.ConfigStore;
import app.net.observer.BaseObserver;
import app.service2.ServiceLocator;
import app.valvirio.login.AuthResultRouter;
import app.valvirio.login.LogoutManager;
import d.j.g.client.net.LoadingTransformers;
import sso.auth.SsoClient;

/**
 * A signed-in call whose token the server no longer takes is answered after the sso component
 * refreshed the token with the refresh token, and the call is made again with the new one; logging out
 * cancels the token on the server and opens the login page. The user centre's log-out (drawer) waits for
 * the push unregistration on the message host, then opens the login page. Another app that sends the
 * program to another account gets a warning on the main screen, whose confirmation switches the account.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRefreshTest {

    private final ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);

    @After
    public void stop() {
        SsoClient.releaseInstance();
        info.setLoginState(false);
        // what the account-switch link leaves when its warning is not confirmed
        AuthResultRouter.instance.setPendingLoginTarget("");
        AuthResultRouter.instance.setLastUserGuid("");
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallRepeated() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        // the login the login page makes
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
        assertTrue(info.isLogin());
        String before = info.getToken().optString("access_token");

        // the refresh is made for a page on screen
        Robolectric.buildActivity(FragmentActivity.class).setup();
        server.expireTokens("zhangsan");
        String[] answer = new String[1];
        DeviceRequests.checkUser("张三").compose(LoadingTransformers.defaultTransformer())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void handleSuccess(JsonObject data) {
                        answer[0] = "ok";
                    }

                    @Override
                    public void handleFailure(int code, String message, JsonObject data) {
                        answer[0] = code + " " + message;
                    }
                });
        assertEquals("ok", Pages.await(answer));
        assertNotEquals(before, info.getToken().optString("access_token"));
    }

    @Test
    public void loggingOutCancelsTheTokenAndOpensTheLoginPage() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
        String token = info.getToken().optString("access_token");
        Robolectric.buildActivity(FragmentActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // the log-out the Application runs after its kicked-out / expired dialogs (push unregistered, not awaited)
        LogoutManager.instance.logoutWithPush(true, true);
        Intent next = Pages.next();
        assertNotNull("no login page after logging out", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
        assertEquals("", info.getToken().optString("access_token"));
        HttpURLConnection call = (HttpURLConnection) new URL(server.platformRestUrl() + "frame/checkuser").openConnection();
        call.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(403, call.getResponseCode());
    }

    @Test
    public void theUserCentresLogOutUnregistersPushAndOpensTheLoginPage() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
        // a main screen not opened by the login page registers for push at once
        YBSMainActivity main = Robolectric.buildActivity(YBSMainActivity.class).setup().get();
        for (int i = 0; i < 10 && server.pushDevice("zhangsan") == null; i++) {
            Pages.idle();
        }
        assertNotNull(server.pushDevice("zhangsan"));
        // the drawer the title bar's avatar opens
        main.onClose();
        // the drawer slides in on animation frames, which Robolectric does not draw: run them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.binding.drawerLayout.computeScroll();
        Pages.idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Pages.tapAt(ScreenActions.find(main.leftFragment.getView(), "btn_logout"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        Pages.tapAt(ScreenActions.find(confirm.getWindow().getDecorView(), "btn_positive"));
        // the log-out waits for the push unregistration, then opens the login page
        Intent next = Pages.next();
        assertNotNull("no login page after logging out", next);
        assertEquals("com.quaralia.app.view.LoginPasswordActivity", next.getComponent().getClassName());
        assertNull(server.pushDevice("zhangsan"));
        assertEquals("", info.getToken().optString("access_token"));
    }

    @Test
    public void anotherAccountSentByAnotherAppIsSwitchedToAfterTheWarning() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        // the program's client secret on the oauth host comes with the start parameters
        Pages.mainScreen("zhangsan", "Zs123456");
        Pages.idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // lisi, signed in to another app, sends this program to his account
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wpl://com.galsania.yiyang/action/autologin?authcode="
                + server.authCode(info.getAppKey(), "lisi") + "&userguid=u-0002"));
        Robolectric.buildActivity(WplProtocolAnalysisActivity.class, link).setup();
        // the running program comes up (launcher, then its main screen), which warns of the switch
        String text = String.format(RuntimeEnvironment.getApplication().getString(R.string.wpl_auth_warn_change_account),
                info.getUserInfo().optString("displayname"));
        Dialog warning = null;
        for (int i = 0; i < 3 && warning == null; i++) {
            Intent next = Pages.next();
            assertNotNull("no page after the link", next);
            ScreenActions.agreePrivacy(Pages.open(next).get());
            Dialog shown = ShadowDialog.getLatestDialog();
            List<String> texts = new ArrayList<>();
            if (shown != null && shown.isShowing()) {
                Pages.texts(shown.getWindow().getDecorView(), texts);
            }
            if (texts.contains(text)) {
                warning = shown;
            }
        }
        assertNotNull("no account switch warning", warning);
        assertEquals("zhangsan", info.getUserInfo().optString("loginid"));

        Pages.tapAt(ScreenActions.find(warning.getWindow().getDecorView(), "btn_positive"));
        for (int i = 0; i < 10 && !"lisi".equals(info.getUserInfo().optString("loginid")); i++) {
            Pages.idle();
        }
        assertEquals("lisi", info.getUserInfo().optString("loginid"));
        assertTrue(info.isLogin());
    }
}
