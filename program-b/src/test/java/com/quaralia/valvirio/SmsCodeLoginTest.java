package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.common.ConfigStore;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * J3 (the SMS mode of the YBS login page, the mode it opens on): from the launcher, the code the server
 * sent to the phone logs the user in and opens the main screen; a code sent before it is refused on the
 * page, and a phone no user has gets no code.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginTest {

    private final ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);

    private RestServer server;

    @Before
    public void start() throws Exception {
        server = ProgramConfig.sharedServer();
        // no remembered user: the launcher opens the account login page
        info.setLoginState(false);
        info.setUserInfo("{}");
        ConfigStore.INSTANCE.removeKey("key_userToken");
        SsoClient.releaseInstance();
    }

    @After
    public void stop() {
        SsoClient.releaseInstance();
        info.setLoginState(false);
    }

    /** Taps "get code" and waits for the code the server sends to the phone (other than {@code before}). */
    private String getCode(View root, String phone, String before) throws InterruptedException {
        // the page drops taps within a second of the last one
        Thread.sleep(1100);
        Pages.tapAt(ScreenActions.find(root, "btn_getcode"));
        for (int i = 0; i < 5 && (server.lastSmsCode(phone) == null || server.lastSmsCode(phone).equals(before)); i++) {
            Pages.idle();
        }
        Pages.idle();
        return server.lastSmsCode(phone);
    }

    @Test
    public void fromTheLauncherTheLastCodeSentLogsInAndAnOlderOneIsRefused() throws Exception {
        String phone = "13800000001";
        Activity login = Pages.fromLauncher().get();
        View root = login.getWindow().getDecorView();
        EditText code = (EditText) ScreenActions.find(root, "et_login_code");
        assertTrue("the page opens on the SMS-code login", code.isShown());
        EditText account = (EditText) ScreenActions.find(root, "et_login_account");
        TextView getCode = (TextView) ScreenActions.find(root, "btn_getcode");
        String label = getCode.getText().toString();
        Pages.tapAt(ScreenActions.find(root, "iv_agreement"));

        // a phone no user has gets no code, and the page does not count down
        account.setText("13900000009");
        assertNull(getCode(root, "13900000009", null));
        assertEquals(label, getCode.getText().toString());

        account.setText(phone);
        String old = getCode(root, phone, null);
        assertNotNull(old);
        assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("s"));
        // a new code once the page's 60 s countdown is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String last = getCode(root, phone, old);
        assertNotEquals(old, last);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        code.setText(old);
        Pages.tapAt(ScreenActions.find(root, "btn_login"));
        assertNull(Pages.next());
        assertFalse(login.isFinishing());
        assertFalse(info.isLogin());

        code.setText(last);
        Pages.tapAt(ScreenActions.find(root, "btn_login"));
        Intent next = Pages.next();
        assertNotNull("the login opened no page", next);
        assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(info.isLogin());
        assertEquals("zhangsan", info.getUserInfo().optString("loginid"));
    }
}
