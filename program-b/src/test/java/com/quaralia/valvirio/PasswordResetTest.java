package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.view.LoginSetNewPwdActivity;
import com.quaralia.app.view.LoginSmsValidateActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service2.ServiceLocator;
import sso.auth.SsoClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * J2 from the launcher: a user who logged in before gets the remembered-user password page, where his
 * password opens the main screen. J8 from the launcher: the login page's "forgot password" takes the
 * account, sends a code to its phone, a wrong code is refused on the code page, the right one leads to
 * the new-password page, and after the reset the old password is refused and the new one opens the main
 * screen; a user whom no code reaches sees the other ways and goes back to the login. Tapped as a finger does.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    private final ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);

    private RestServer server;

    @Before
    public void start() throws Exception {
        server = ProgramConfig.sharedServer();
        // logged in once, then logged out: the user stays remembered
        assertEquals("ok", Pages.logIn("zhangsan", "Zs123456"));
        info.clearToken();
        info.setLoginState(false);
        SsoClient.releaseInstance();
    }

    @After
    public void stop() {
        server.setPassword("zhangsan", "Zs123456");
        SsoClient.releaseInstance();
        info.setLoginState(false);
        info.setUserInfo("{}");
    }

    private static Activity page(Intent next, String name) throws Exception {
        assertNotNull("no page opened (" + name + ")", next);
        assertEquals(name, next.getComponent().getClassName());
        return Pages.open(next).get();
    }

    private static void type(View root, String field, String text) {
        ((EditText) ScreenActions.find(root, field)).setText(text);
    }

    @Test
    public void theRememberedUserLogsInWithHisPasswordOnHisPage() throws Exception {
        Activity page = Pages.fromLauncher().get();
        assertEquals("com.quaralia.app.view.LoginPasswordActivity", page.getClass().getName());
        View root = page.getWindow().getDecorView();
        // the page fades in: 登录 shows after its entrance animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, Pages.shownText(root, "登录").getAlpha(), 0f);
        assertNotNull(Pages.shownText(root, "切换账号"));
        assertNotNull(Pages.shownText(root, "忘记密码"));
        type(root, "et_login_password", "Zs123456");
        Pages.tap(root, "登录");
        page(Pages.next(), "com.quaralia.workarea.ybs.view.YBSMainActivity");
        assertTrue(info.isLogin());
        assertTrue(page.isFinishing());
    }

    @Test
    // a phone's screen (on Robolectric's 470dp-high default the login page's bottom row lies over 登录)
    @Config(qualifiers = "w360dp-h780dp")
    public void theCodeSentToTheAccountsPhoneSetsTheNewPasswordTheNextLoginNeeds() throws Exception {
        // no user remembered: the launcher opens the account login page
        info.setUserInfo("{}");
        Activity login = Pages.fromLauncher().get();
        View root = login.getWindow().getDecorView();
        Pages.tap(root, "账号密码登录");
        Pages.tap(root, "忘记密码");
        View forget = page(Pages.next(), "com.quaralia.app.view.FrogetPwdInputActivity").getWindow().getDecorView();
        type(forget, "et_forget_account", "zhangsan");
        Pages.tap(forget, "下一步");
        Pages.tap(page(Pages.next(), "com.quaralia.app.view.LoginSmsTipActivity").getWindow().getDecorView(), "下一步");
        LoginSmsValidateActivity codePage = (LoginSmsValidateActivity) page(Pages.next(), LoginSmsValidateActivity.class.getName());
        String code = server.lastSmsCode("13800000001");
        assertNotNull(code);

        codePage.binding.verifycode.editText.setText(code.equals("000000") ? "111111" : "000000");
        assertNull(Pages.next());
        assertNotNull(Pages.shownText(codePage.getWindow().getDecorView(), "验证码错误，请重新输入"));
        codePage.binding.verifycode.editText.setText(code);
        Activity newPassword = page(Pages.next(), LoginSetNewPwdActivity.class.getName());
        View form = newPassword.getWindow().getDecorView();
        type(form, "et_pwd", "Zs654321");
        type(form, "et_pwd_again", "Zs654321");
        Pages.tap(form, "确定");
        assertTrue(newPassword.isFinishing());

        // back on the login page: the old password is refused, the new one logs in
        Pages.tapAt(ScreenActions.find(root, "iv_agreement"));
        type(root, "et_login_account", "zhangsan");
        type(root, "et_login_password", "Zs123456");
        Pages.tap(root, "登录");
        assertNull(Pages.next());
        assertFalse(info.isLogin());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        type(root, "et_login_password", "Zs654321");
        Pages.tap(root, "登录");
        page(Pages.next(), "com.quaralia.workarea.ybs.view.YBSMainActivity");
        assertTrue(info.isLogin());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aUserWhoGetsNoCodeSeesTheOtherWaysAndGoesBackToTheLogin() throws Exception {
        info.setUserInfo("{}");
        View root = Pages.fromLauncher().get().getWindow().getDecorView();
        Pages.tap(root, "账号密码登录");
        Pages.tap(root, "忘记密码");
        View forget = page(Pages.next(), "com.quaralia.app.view.FrogetPwdInputActivity").getWindow().getDecorView();
        type(forget, "et_forget_account", "zhangsan");
        Pages.tap(forget, "下一步");
        View tip = page(Pages.next(), "com.quaralia.app.view.LoginSmsTipActivity").getWindow().getDecorView();
        // the buttons show after the page's entrance animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Pages.tap(tip, "无法接收，换个方式");
        Activity ways = page(Pages.next(), "com.quaralia.app.view.LoginWaysTipActivity");
        View waysRoot = ways.getWindow().getDecorView();
        assertNotNull(Pages.shownText(waysRoot, "请选择找回密码的方式"));
        assertNotNull(Pages.shownText(waysRoot, "您可以选择以下方式"));
        // the way's row: its icon, then its text beside it
        View way = Pages.shownText(waysRoot, "请联系管理员修改密码");
        View icon = ScreenActions.find((View) way.getParent(), "qiv_icon");
        assertTrue(icon.isShown() && icon.getWidth() > 0);
        int[] iconAt = new int[2];
        int[] wayAt = new int[2];
        icon.getLocationInWindow(iconAt);
        way.getLocationInWindow(wayAt);
        assertTrue(wayAt[0] >= iconAt[0] + icon.getWidth());
        Pages.tap(waysRoot, "返回登录");
        assertTrue(ways.isFinishing());
        assertEquals(101, shadowOf(ways).getResultCode());
    }
}
