package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.view.LoginDeviceCodeActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.common.ConfigStore;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * J2: from the launcher, the YBS login page logs a stand-in user in by account and password (token
 * through the sso component, user info through the contact component) and opens the main screen, whose
 * bottom bar holds the tabs of the stand-in's tab list; a wrong password keeps the page.
 * J7: on a device the account does not trust, the login goes through the device check: the code a
 * trusted device shows makes this device trusted and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginToMainTest {

    private ICommonInfoProvider info;

    private RestServer server;

    @Before
    public void start() throws Exception {
        server = ProgramConfig.sharedServer();
        info = ServiceLocator.getService(ICommonInfoProvider.class);
        info.setLoginState(false);
        info.setUserInfo("{}");
        ConfigStore.INSTANCE.removeKey("key_userToken");
        // SsoClient replays a login result for 5 s: each test starts with a fresh one
        SsoClient.releaseInstance();
    }

    @After
    public void stop() {
        SsoClient.releaseInstance();
        info.setLoginState(false);
    }

    @Test
    public void theRightPasswordOpensTheMainScreenWithTheServersTabs() throws Exception {
        Activity login = Pages.fromLauncher().get();
        assertEquals("com.quaralia.workarea.ybs.view.YBSLoginAccountActivity", login.getClass().getName());
        assertTrue(ScreenActions.logIn(login, "zhangsan", "Zs123456"));

        Intent next = Pages.next();
        assertNotNull("the login opened no page", next);
        // /activity/mainActivity is replaced by its YBS version
        assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(info.isLogin());
        assertEquals("zhangsan", info.getUserInfo().optString("loginid"));
        assertTrue(ConfigStore.INSTANCE.getString("key_userToken").contains("access_token"));

        Activity main = Pages.open(next).get();
        List<String> tabs = new ArrayList<>();
        Pages.texts(ScreenActions.find(main.getWindow().getDecorView(), "ll_bottom"), tabs);
        assertTrue(tabs.toString(), tabs.containsAll(List.of("工作台", "消息", "通讯录", "我的")));
    }

    @Test
    public void aWrongPasswordIsRefusedOnThePage() throws Exception {
        Activity login = Pages.fromLauncher().get();
        assertTrue(ScreenActions.logIn(login, "zhangsan", "wrong"));

        assertNull(Pages.next());
        assertFalse(login.isFinishing());
        assertFalse(info.isLogin());
        assertFalse(ConfigStore.INSTANCE.getString("key_userToken").contains("access_token"));
    }

    @Test
    public void anUntrustedDeviceIsCheckedWithTheCodeOfATrustedOne() throws Exception {
        Activity login = Pages.fromLauncher().get();
        assertTrue(ScreenActions.logIn(login, "lisi", "Ls123456"));

        Intent next = Pages.next();
        assertNotNull("the login opened no page", next);
        assertEquals("com.quaralia.app.view.LoginDeviceCheckActivity", next.getComponent().getClassName());
        assertEquals("lisi", next.getStringExtra("loginid"));
        assertFalse(info.isLogin());
        // the first way offered: the code of a device the account already trusts
        Activity check = Pages.open(next).get();
        ((ViewGroup) ScreenActions.find(check.getWindow().getDecorView(), "ll_other_ways_container"))
                .getChildAt(0).performClick();
        next = Pages.next();
        assertEquals("com.quaralia.app.view.LoginDeviceCodeActivity", next.getComponent().getClassName());

        LoginDeviceCodeActivity codePage = (LoginDeviceCodeActivity) Pages.open(next).get();
        codePage.binding.verifyCodeView.editText.setText(server.deviceCode("lisi"));
        next = Pages.next();
        assertNotNull("the device code opened no page", next);
        assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        assertTrue(info.isLogin());
        assertEquals("lisi", info.getUserInfo().optString("loginid"));
    }
}
