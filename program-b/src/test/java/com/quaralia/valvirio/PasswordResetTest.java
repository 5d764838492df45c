package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.view.LoginPasswordActivity;
import com.quaralia.app.view.LoginSetNewPwdActivity;
import com.quaralia.app.view.LoginSmsTipActivity;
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

/**
 * J8 from the launcher: a user who logged in before gets the remembered-user password page; its
 * "forgot password" sends a code to the account's phone, a wrong code is refused on the code page, the
 * right one leads to the new-password page, and after the reset the old password is refused and the
 * new one opens the main screen.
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

    @Test
    public void theCodeSentToTheAccountsPhoneSetsTheNewPasswordTheNextLoginNeeds() throws Exception {
        Activity page = Pages.fromLauncher().get();
        assertEquals("com.quaralia.app.view.LoginPasswordActivity", page.getClass().getName());
        LoginPasswordActivity login = (LoginPasswordActivity) page;
        login.binding.tvLoginForgetPwd.performClick();
        Intent next = Pages.next();
        assertNotNull("forgot password opened no page", next);
        assertEquals("com.quaralia.app.view.LoginSmsTipActivity", next.getComponent().getClassName());

        ((LoginSmsTipActivity) Pages.open(next).get()).binding.btnOk.performClick();
        next = Pages.next();
        assertNotNull("sending the code opened no page", next);
        LoginSmsValidateActivity codePage = (LoginSmsValidateActivity) Pages.open(next).get();
        String code = server.lastSmsCode("13800000001");
        assertNotNull(code);

        codePage.binding.verifycode.editText.setText(code.equals("000000") ? "111111" : "000000");
        assertNull(Pages.next());
        assertEquals(View.VISIBLE, codePage.binding.tvCodeErrorTip.getVisibility());
        codePage.binding.verifycode.editText.setText(code);
        next = Pages.next();
        assertNotNull("the code opened no page", next);
        assertEquals("com.quaralia.app.view.LoginSetNewPwdActivity", next.getComponent().getClassName());

        LoginSetNewPwdActivity newPassword = (LoginSetNewPwdActivity) Pages.open(next).get();
        newPassword.binding.etPwd.setText("Zs654321");
        newPassword.binding.etPwdAgain.setText("Zs654321");
        newPassword.binding.btnConfirm.performClick();
        Pages.idle();
        assertTrue(newPassword.isFinishing());

        login.binding.passwordInput.setText("Zs123456");
        login.binding.loginButton.performClick();
        assertNull(Pages.next());
        assertFalse(info.isLogin());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.binding.passwordInput.setText("Zs654321");
        login.binding.loginButton.performClick();
        next = Pages.next();
        assertNotNull("the new password opened no page", next);
        assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        assertTrue(info.isLogin());
    }
}
