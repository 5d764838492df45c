package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import android.view.View;
import android.widget.EditText;

import com.galsania.stubs.rest.RateLimitApi;
import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.ybs.view.YBSMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.service2.ServiceLocator;
import d.j.g.event.EventMessage;
import sso.auth.SsoClient;

/**
 * The session ends under a logged-in main screen. A newer login of the account on another device
 * takes this device's token over: the server answers the screen's calls 417, the Application shows its
 * kicked-out dialog once, and confirming clears the login and closes the app. A session logged out on the
 * server (its refresh token gone with it) fails the forced refresh: the "login expired" dialog. An
 * expiry notice (event 8199) shows the server's text once. An operation the server rate-limits (429)
 * asks for the password: cancelling or a wrong one ends the call, the right one lifts the limit and the
 * call goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    private final ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);
    private RestServer server;
    private String limit;
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        server = ProgramConfig.sharedServer();
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
    }

    @After
    public void stop() {
        if (limit != null) {
            RateLimitApi.lift(limit);
        }
        // the pages (EventBus subscribers) are closed, so later tests' events don't reach them
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
        SsoClient.releaseInstance();
        info.setLoginState(false);
    }

    private YBSMainActivity mainScreen() {
        ActivityController<YBSMainActivity> main = Robolectric.buildActivity(YBSMainActivity.class).setup();
        pages.add(main);
        return main.get();
    }

    /** Posts a JSON call to the stand-in as another client would; returns the HTTP status. */
    private int post(String url, String token, String json) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(url).openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        call.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            call.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = call.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return call.getResponseCode();
    }

    /** The dialogs shown since the first {@code from} ones whose texts hold the text. */
    private static List<Dialog> dialogsWith(int from, String text) {
        List<Dialog> found = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(from, shown.size())) {
            List<String> texts = new ArrayList<>();
            Pages.texts(dialog.getWindow().getDecorView(), texts);
            if (texts.contains(text)) {
                found.add(dialog);
            }
        }
        return found;
    }

    private static List<Dialog> awaitDialogs(int from, String text) {
        for (int i = 0; i < 20 && dialogsWith(from, text).isEmpty(); i++) {
            Pages.idle();
        }
        Pages.idle();
        return dialogsWith(from, text);
    }

    @Test
    public void aLoginOnAnotherDeviceShowsTheKickedOutDialogOnceAndConfirmingEndsTheSession() throws Exception {
        // the same account logs in on another phone
        assertEquals(200, post(server.platformRestUrl() + "mobilelogin/applogin", null,
                "{\"loginid\":\"zhangsan\",\"password\":\"Zs123456\",\"deviceinfo\":{\"deviceid\":\"another-phone\"}}"));
        int before = ShadowDialog.getShownDialogs().size();
        // the main screen's calls at its start are answered 417
        YBSMainActivity main = mainScreen();
        List<Dialog> kicked = awaitDialogs(before, "您的账号已在其他设备登录，如非本人操作，请及时修改密码");
        assertEquals(1, kicked.size());
        assertTrue(info.isLogin());

        Pages.tapAt(ScreenActions.find(kicked.get(0).getWindow().getDecorView(), "btn_positive"));
        assertFalse(info.isLogin());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aSessionLoggedOutOnTheServerAsksToLogInAgain() throws Exception {
        // the session is logged out on the server (with its refresh token)
        assertEquals(200, post(server.platformRestUrl() + "mobilelogin/applogout",
                info.getToken().optString("access_token"), "{}"));
        int before = ShadowDialog.getShownDialogs().size();
        YBSMainActivity main = mainScreen();
        List<Dialog> expired = awaitDialogs(before, "登录已失效，请重新登录");
        assertEquals(1, expired.size());

        Pages.tapAt(ScreenActions.find(expired.get(0).getWindow().getDecorView(), "btn_positive"));
        assertFalse(info.isLogin());
        assertTrue(main.isFinishing());
    }

    /** Taps "get device code", answers the verify dialog with the password (null: cancels), waits for the page. */
    private static void deviceCode(SecuritySettingActivity page, String password) {
        int before = ShadowDialog.getShownDialogs().size();
        Pages.tapAt(page.binding.btnGetDeviceCode);
        Dialog verify = awaitDialogs(before, "操作过于频繁，请输入密码").get(0);
        if (password == null) {
            Pages.tapAt(verify.findViewById(com.quaralia.app.R.id.btn_negative));
        } else {
            ((EditText) verify.findViewById(com.quaralia.app.R.id.et_password)).setText(password);
            Pages.tapAt(verify.findViewById(com.quaralia.app.R.id.btn_positive));
        }
        for (int i = 0; i < 5 && page.binding.tvDeviceCode.getVisibility() != View.VISIBLE; i++) {
            Pages.idle();
        }
    }

    @Test
    public void aRateLimitedDeviceCodeNeedsTheRightPassword() throws Exception {
        mainScreen();
        Pages.idle();
        // the server holds back the user's device codes until the password is given
        limit = RateLimitApi.limit("zhangsan", "mobilelogin/getdevicecode", "操作过于频繁，请输入密码")
                .get("operationratelimituuid").getAsString();
        // the me tab's security settings
        ActivityController<SecuritySettingActivity> controller = Robolectric.buildActivity(SecuritySettingActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        SecuritySettingActivity page = controller.setup().get();
        pages.add(controller);

        deviceCode(page, null);
        deviceCode(page, "wrong");
        assertTrue(RateLimitApi.isOpen(limit));
        assertTrue(page.binding.tvDeviceCode.getVisibility() != View.VISIBLE);

        deviceCode(page, "Zs123456");
        assertFalse(RateLimitApi.isOpen(limit));
        assertTrue(page.binding.tvDeviceCode.getText().toString().replace(" ", "").matches("\\d{6}"));
    }

    @Test
    public void anExpiryNoticeWithTheServersTextIsShownOnce() throws Exception {
        YBSMainActivity main = mainScreen();
        Pages.idle();
        int before = ShadowDialog.getShownDialogs().size();
        // the expiry notice (event 8199) with the server's text; no poster of it is in the tree
        Map<String, Object> notice = new HashMap<>();
        notice.put("msg", "账号已停用，请联系管理员");
        EventBus.getDefault().post(new EventMessage(8199, notice));
        EventBus.getDefault().post(new EventMessage(8199, notice));
        List<Dialog> expired = awaitDialogs(before, "账号已停用，请联系管理员");
        assertEquals(1, expired.size());
        assertFalse(info.isLogin());

        Pages.tapAt(ScreenActions.find(expired.get(0).getWindow().getDecorView(), "btn_positive"));
        assertTrue(main.isFinishing());
    }
}
