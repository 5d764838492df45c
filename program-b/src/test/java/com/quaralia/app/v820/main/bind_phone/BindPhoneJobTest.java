package com.quaralia.app.v820.main.bind_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.galsania.stubs.rest.PersonalApi;
import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.R;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.contact.ContactStandIn;

/**
 * Security settings, bind or change the phone, from the launcher, tapped as a finger does: the
 * 我的 tab's 账号与安全 row, then 绑定手机; the current password is checked at the platform (sent
 * SM2-encrypted) before the new number's page opens; there an SMS code is sent to the new number, a
 * wrong code is refused, and the right one moves the account to the new number.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobTest {

    private static void type(Activity page, int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
    }

    @Test
    public void phoneIsChangedAfterPasswordAndSmsCode() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        try {
            Activity main = Pages.mainScreen("zhangsan", "Zs123456");
            Pages.tap(ContactStandIn.shown(main, "我的"), "我的");
            Pages.tap(ContactStandIn.shown(main, "账号与安全"), "账号与安全");
            Activity security = ContactStandIn.opened(SecuritySettingActivity.class);
            Pages.tap(security.getWindow().getDecorView(), "绑定手机");
            Activity checkPwd = ContactStandIn.opened(CheckPwdActivity.class);
            type(checkPwd, R.id.et_new_pwd, "Zs123456");
            Pages.tap(checkPwd.getWindow().getDecorView(), "下一步");
            ContactStandIn.await(checkPwd::isFinishing);
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), checkPwd.isFinishing());

            Activity bind = ContactStandIn.opened(BindPhoneActivity.class);
            View form = bind.getWindow().getDecorView();
            type(bind, R.id.et_phone, "13900000009");
            Pages.tap(form, "获取验证码");
            ContactStandIn.await(() -> server.lastSmsCode("13900000009") != null);
            String code = server.lastSmsCode("13900000009");
            assertNotNull(code);

            type(bind, R.id.et_verification, code.equals("000000") ? "111111" : "000000");
            Pages.tap(form, "确定");
            ContactStandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(bind.isFinishing());

            type(bind, R.id.et_verification, code);
            Pages.tap(form, "确定");
            ContactStandIn.await(bind::isFinishing);
            assertTrue(bind.isFinishing());
            assertEquals("13900000009", PersonalApi.info(server, "zhangsan").get("mobile").getAsString());
        } finally {
            PersonalApi.info(server, "zhangsan").put("mobile", new com.google.gson.JsonPrimitive("13800000001"));
            ContactStandIn.logOut();
        }
    }
}
