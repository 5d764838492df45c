package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.OpenAuthTask;
import com.galsania.stubs.rest.RestServer;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.login.remote.AuthRepository;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * J4: the WeChat button sends the WeChat app the login request; WeChat's answer comes back to the
 * program's wxapi entry page, whose code of an account bound to a user logs that user in; of an unbound
 * one it opens the binding page, where the user who logs in by SMS code binds it and reaches the main
 * screen (tapped as a finger does). The Alipay app's answer goes its own way (the
 * SDK's callback, the Alipay calls): a refusal shows its message; an unbound account is bound to the user
 * who logs in by SMS code on the binding page, and that login reaches the main screen. J5: the government account login page logs the
 * account's user in and the login page then opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private final ICommonInfoProvider info = ServiceLocator.getService(ICommonInfoProvider.class);

    @Before
    public void start() throws Exception {
        ProgramConfig.sharedServer();
        info.setLoginState(false);
        info.setUserInfo("{}");
        SsoClient.releaseInstance();
    }

    @After
    public void stop() {
        SsoClient.releaseInstance();
        info.setLoginState(false);
    }

    /**
     * WeChat's answer to the login request, sent as the WeChat app sends it (the SDK's message channel, to
     * <package>.wxapi.WXEntryActivity), and the entry page it opens.
     */
    private static void weChatReplies(String code) throws Exception {
        // login pages of earlier tests in this JVM may answer too: only what follows this reply counts
        StartProgramB.idle();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_sdk_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent entry = Pages.next();
        assertEquals("com.galsania.yiyang.wxapi.WXEntryActivity", entry.getComponent().getClassName());
        Pages.open(entry);
    }

    /** Ticks the agreement and taps 微信登录 (the WeChat app on the phone), which sends WeChat the login request. */
    private static void askWeChat(View root) throws InterruptedException {
        Pages.tapAt(ScreenActions.find(root, "iv_agreement"));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity"));
        tap(root, "微信登录");
        Intent request = Pages.next();
        assertNotNull("no request to WeChat", request);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    @Test
    public void aBoundWeChatAccountLogsItsUserIn() throws Exception {
        Activity login = Pages.fromLauncher().get();
        askWeChat(login.getWindow().getDecorView());
        weChatReplies("wx-code-zhangsan");
        Intent next = Pages.next();
        assertNotNull("no page after the reply of a bound account", next);
        assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        assertTrue(info.isLogin());
        assertEquals("zhangsan", info.getUserInfo().optString("loginid"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void anUnboundWeChatAccountIsBoundToTheUserWhoLogsInByCodeOnTheBindingPage() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        ActivityController<? extends Activity> login = Pages.fromLauncher();
        askWeChat(login.get().getWindow().getDecorView());
        try {
            weChatReplies("wx-code-new");
            Intent next = Pages.next();
            assertNotNull("no page after the reply of an unbound account", next);
            assertEquals("com.quaralia.workarea.ybs.view.YBSQuickLoginBindActivity", next.getComponent().getClassName());
            assertEquals("wx-openid-0002", next.getStringExtra("openid"));
            assertFalse(info.isLogin());

            Activity bind = Pages.open(next).get();
            View form = bind.getWindow().getDecorView();
            ((EditText) ScreenActions.find(form, "et_login_account")).setText("13800000001");
            String before = server.lastSmsCode("13800000001");
            tap(form, "获取验证码");
            for (int i = 0; i < 5 && (server.lastSmsCode("13800000001") == null
                    || server.lastSmsCode("13800000001").equals(before)); i++) {
                StartProgramB.idle();
            }
            ((EditText) ScreenActions.find(form, "et_login_code")).setText(server.lastSmsCode("13800000001"));
            Pages.tap(form, "登录");
            for (int i = 0; i < 20 && !bind.isFinishing(); i++) {
                StartProgramB.idle();
            }
            assertTrue("the binding page stayed", bind.isFinishing());
            assertTrue(AuthRepository.INSTANCE.getWechatInfo("wx-code-new").blockingFirst().custom
                    .get("isbindrelation").getAsBoolean());

            // back on the login page, which finishes the login with the token the binding page saved
            login.pause().resume();
            next = Pages.next();
            assertNotNull("the login page opened no page", next);
            assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
            assertEquals("zhangsan", info.getUserInfo().optString("loginid"));
        } finally {
            server.unbind("wx-openid-0002");
        }
    }

    @Test
    public void theGovernmentAccountPageLogsItsUserIn() throws Exception {
        ActivityController<? extends Activity> login = Pages.fromLauncher();
        View root = login.get().getWindow().getDecorView();
        Pages.tapAt(ScreenActions.find(root, "iv_agreement"));
        tap(root, "政务账号登录");
        Intent next = Pages.next();
        assertNotNull("the gov button opened no page", next);
        assertEquals("com.quaralia.workarea.ybs.view.YBSGovLoginActivity", next.getComponent().getClassName());

        Activity gov = Pages.open(next).get();
        View form = gov.getWindow().getDecorView();
        ((EditText) ScreenActions.find(form, "et_gov_account")).setText("gov-zhangsan");
        ((EditText) ScreenActions.find(form, "et_gov_psw")).setText("gov-ticket-0001");
        Pages.tapAt(ScreenActions.find(form, "iv_agreement"));
        tap(form, "登录");
        for (int i = 0; i < 20 && !gov.isFinishing(); i++) {
            StartProgramB.idle();
        }
        assertTrue("the gov page stayed", gov.isFinishing());

        // back on the login page, which finishes the login with the token the gov page saved
        login.pause().resume();
        next = Pages.next();
        assertNotNull("the login page opened no page", next);
        assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
        assertEquals("zhangsan", info.getUserInfo().optString("loginid"));
    }

    /** Taps, as a finger does, the text shown in the page once its 1 s guard against repeated taps is over. */
    private static void tap(View root, String text) throws InterruptedException {
        Thread.sleep(1100);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Pages.tap(root, text);
    }

    /** Taps a login button once the page's 1 s guard against repeated taps is over. */
    private static void tap(View button) throws InterruptedException {
        Thread.sleep(1100);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Pages.tapAt(button);
    }

    @Test
    public void anAlipayAccountIsBoundToTheUserWhoLogsInByCodeOnTheBindingPage() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        ActivityController<? extends Activity> login = Pages.fromLauncher();
        View root = login.get().getWindow().getDecorView();
        Pages.tapAt(ScreenActions.find(root, "iv_agreement"));
        View alipay = ScreenActions.find(root, "tv_login_alipay");
        try {
            // the user turns the consent down in the Alipay app: its message shows, nothing opens
            tap(alipay);
            assertEquals("__epoint_ybs_app__", OpenAuthTask.scheme);
            assertEquals(OpenAuthTask.BizType.AccountAuth, OpenAuthTask.bizType);
            assertTrue(OpenAuthTask.params.get("url"), OpenAuthTask.params.get("url").contains("scope=auth_user"));
            OpenAuthTask.answer(6001, "用户取消", null);
            StartProgramB.idle();
            List<String> shown = new ArrayList<>();
            Pages.texts(root, shown);
            assertTrue(shown.toString(), shown.contains("用户取消"));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            tap(alipay);
            OpenAuthTask.answer(9000, "", "ali-code-new");
            Intent next = Pages.next();
            assertNotNull("no page after the consent of an unbound account", next);
            assertEquals("com.quaralia.workarea.ybs.view.YBSQuickLoginBindActivity", next.getComponent().getClassName());
            assertFalse(next.getBooleanExtra("isweixin", true));
            assertEquals("ali-user-0002", next.getStringExtra("userid"));

            Activity bind = Pages.open(next).get();
            View form = bind.getWindow().getDecorView();
            ((EditText) ScreenActions.find(form, "et_login_account")).setText("13800000001");
            String before = server.lastSmsCode("13800000001");
            tap(ScreenActions.find(form, "btn_getcode"));
            for (int i = 0; i < 5 && (server.lastSmsCode("13800000001") == null
                    || server.lastSmsCode("13800000001").equals(before)); i++) {
                StartProgramB.idle();
            }
            ((EditText) ScreenActions.find(form, "et_login_code")).setText(server.lastSmsCode("13800000001"));
            Pages.tap(form, "登录");
            for (int i = 0; i < 20 && !bind.isFinishing(); i++) {
                StartProgramB.idle();
            }
            assertTrue("the binding page stayed", bind.isFinishing());
            assertTrue(AuthRepository.INSTANCE.getAlipayInfo("ali-code-new").blockingFirst().custom
                    .get("isbindrelation").getAsBoolean());

            // back on the login page, which finishes the login with the token the binding page saved
            login.pause().resume();
            next = Pages.next();
            assertNotNull("the login page opened no page", next);
            assertEquals("com.quaralia.workarea.ybs.view.YBSMainActivity", next.getComponent().getClassName());
            assertEquals("zhangsan", info.getUserInfo().optString("loginid"));
        } finally {
            server.unbind("ali-user-0002");
        }
    }
}
