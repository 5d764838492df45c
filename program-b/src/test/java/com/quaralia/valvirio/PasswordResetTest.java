package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.app.presenter.LoginSetNewPwdPresenter;
import com.quaralia.app.presenter.LoginSmsValidatePresenter;
import com.quaralia.app.view.LoginSmsValidateActivity;
import com.quaralia.core.application.FrmApplication;
import com.tencent.mmkv.MMKV;

import app.callback.LoadView;
import app.common.AppContext;
import app.core.network.callback.ResponseCallback;
import app.factory.PoolHolder;
import app.net.HttpService;
import app.network.retrofit.CachedServiceFactory;
import sso.auth.SsoClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J8: a forgotten password is reset with the SMS code the server sent to the account's phone; a wrong
 * code is refused on the code page, and after the reset only the new password logs in.
 */
// The Application's base class until AppApplication joins the build (it waits on the EC and EJS groups).
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class PasswordResetTest {

    private RestServer server;

    @Before
    public void start() throws Exception {
        // what the Application does at start
        AppContext.init(RuntimeEnvironment.getApplication(), false);
        MMKV.initialize(RuntimeEnvironment.getApplication());
        HttpService.client = new CachedServiceFactory();
        server = ProgramConfig.sharedServer();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs in through the SSO client with the password as typed; "ok" or the failure's code. */
    private static String login(String password) throws InterruptedException {
        String[] result = new String[1];
        SsoClient.releaseInstance();
        SsoClient.getInstance().login(RuntimeEnvironment.getApplication(), "zhangsan", password, "0",
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject token) {
                        result[0] = "ok";
                    }

                    @Override
                    public void onFailure(int code, String message, JsonObject data) {
                        result[0] = String.valueOf(code);
                    }
                });
        for (int i = 0; i < 250 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    /** Resets the password on the set-new-password page's presenter; "ok" or "fail". */
    private static String reset(LoginSmsValidateActivity page, String code, String newPassword) throws InterruptedException {
        String[] result = new String[1];
        new LoginSetNewPwdPresenter(page.pageControl, new LoadView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onChangePasswordSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onChangePasswordFail() {
                result[0] = "fail";
            }
        }).changePassword("zhangsan", code, newPassword);
        for (int i = 0; i < 250 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result[0];
    }

    @Test
    public void theCodeSentToTheAccountsPhoneSetsTheNewPassword() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSmsValidateActivity.class)
                .putExtra("loginid", "zhangsan").putExtra("phone", "138****0001");
        // the presenter pool's generated name map (factorypool) is not in the build yet: the entry the page asks for
        PoolHolder.presenterPool.classes.put("LoginSmsValidatePresenter", LoginSmsValidatePresenter.class);
        ActivityController<LoginSmsValidateActivity> controller = Robolectric.buildActivity(LoginSmsValidateActivity.class, intent);
        // the manifest names no application theme yet
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        LoginSmsValidateActivity page = controller.setup().get();
        page.presenter.getSmsCodeByLoginId();
        idle();
        String code = server.lastSmsCode("13800000001");
        assertNotNull(code);

        String wrong = code.equals("000000") ? "111111" : "000000";
        page.presenter.verifySms(wrong);
        idle();
        assertEquals(View.VISIBLE, page.binding.tvCodeErrorTip.getVisibility());

        assertEquals("fail", reset(page, wrong, "Zs654321"));
        assertEquals("ok", reset(page, code, "Zs654321"));
        try {
            assertEquals("0", login("Zs123456"));
            assertEquals("ok", login("Zs654321"));
        } finally {
            page.presenter.getSmsCodeByLoginId();
            idle();
            reset(page, server.lastSmsCode("13800000001"), "Zs123456");
            SsoClient.releaseInstance();
        }
    }
}
