package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.zjcc.wxapi.WXEntryActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * From the start: the first WeChat login of a WeChat user no account knows asks for a phone and
 * its SMS code, binds the two and goes on to the main screen as that phone's user.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatBindJobTest {
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        server = Launcher.startServer();
    }

    @After
    public void tearDown() {
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /** The launcher, the privacy consent, and the login page with the terms agreed. */
    private LoginActivity loginPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ConnectHolder.get().setAllotSrv(server.getHost(), server.getPort(), -1);
        Activity splash = Launcher.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        PrivacyActivity consent = (PrivacyActivity) Launcher.open(privacy);
        Launcher.tap(consent, "同意");
        shadowOf(splash).receiveResult(privacy, shadowOf(consent).getResultCode(), null);
        LoginActivity login = Launcher.next(splash, LoginActivity.class);
        Launcher.tap(Launcher.view(login, "iv_agree"));
        return login;
    }

    /** 微信登录 answered with the code of a WeChat user no account is bound to: the bind screen it starts. */
    private Intent bindScreen(LoginActivity login) throws Exception {
        Launcher.tap(login, "微信登录");
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wxcode-o-wx-zhaoliu";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // (WeChat's own screen, which the auth request asked for, is not on the host)
        Launcher.waitUntil(() -> (started[0] = shadowOf(login).getNextStartedActivityForResult()) != null
                && WXBindActivity.class.getName().equals(started[0].intent.getComponent().getClassName()));
        return started[0].intent;
    }

    /** Types the phone on the bind screen and asks for its SMS code; the code the server sent. */
    private String askForACode(WXBindActivity bind) throws Exception {
        ((EditText) Launcher.view(bind, "tv_phone")).setText("13800000004");
        Launcher.tap(bind, "获取验证码");
        Launcher.waitUntil(() -> server.lastSmsCode("13800000004") != null);
        return server.lastSmsCode("13800000004");
    }

    @Test
    public void aFirstWeChatLoginBindsThePhoneAndOpensTheMainScreen() throws Exception {
        LoginActivity login = loginPage();
        Intent bindIntent = bindScreen(login);
        WXBindActivity bind = (WXBindActivity) Launcher.open(bindIntent);
        ((EditText) Launcher.view(bind, "register_checkcode")).setText(askForACode(bind));
        Launcher.tap(bind, "绑定并登录");
        Launcher.waitUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        shadowOf(login).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        Intent[] next = new Intent[1];
        Launcher.waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(next[0].getComponent().getClassName()));
        Launcher.open(next[0]);
        assertEquals("100004", AccountManager.getInstance().getUserId());
    }

    @Test
    public void aMistypedCodeFailsTheBindAndANewCodeCanBeAskedFor() throws Exception {
        WXBindActivity bind = (WXBindActivity) Launcher.open(bindScreen(loginPage()));
        String code = askForACode(bind);
        // the code takes the user a few seconds to read; the button counts down meanwhile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(Launcher.view(bind, "get_code").isEnabled());
        // the user mistypes the code's last digit
        String wrong = code.substring(0, code.length() - 1) + (code.endsWith("0") ? "1" : "0");
        ((EditText) Launcher.view(bind, "register_checkcode")).setText(wrong);
        Launcher.tap(bind, "绑定并登录");
        Launcher.waitUntil(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());

        // the code button is offered again, and a tap on it counts down anew
        Launcher.waitUntil(() -> Launcher.view(bind, "get_code").isEnabled());
        Launcher.tap(bind, "获取验证码");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(Launcher.view(bind, "get_code").isEnabled());
    }
}
