package com.quaralia.app.v820.main.bind_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galsania.stubs.rest.PersonalApi;
import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.R;
import com.quaralia.core.application.FrmApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.common.ConfigStore;
import app.component.manager.ComponentManager;
import app.contact.ContactStandIn;
import app.crypto.bridge.SmActionRegistry;

/**
 * J44 (security settings, bind or change the phone): the current password is checked at the
 * platform (sent SM2-encrypted) before the new number's page opens; there an SMS code is sent to the
 * new number, a wrong code is refused, and the right one moves the account to the new number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class BindPhoneJobTest {

    @Test
    public void phoneIsChangedAfterPasswordAndSmsCode() throws Exception {
        RestServer server = ContactStandIn.signIn("zhangsan", "Zs123456");
        ConfigStore.instance.putString("sm2-public-key", server.sm2PublicKey());
        ComponentManager.getInstance().registerComponent("sm", "provider", new SmActionRegistry());

        Intent check = new Intent(RuntimeEnvironment.getApplication(), CheckPwdActivity.class).putExtra("phone", "13800000001");
        CheckPwdActivity checkPwd = Robolectric.buildActivity(CheckPwdActivity.class, check).setup().get();
        checkPwd.binding.pwdInput.setText("Wrong000");
        checkPwd.binding.confirmButton.performClick();
        ContactStandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(checkPwd.isFinishing());
        checkPwd.binding.pwdInput.setText("Zs123456");
        checkPwd.binding.confirmButton.performClick();
        ContactStandIn.await(checkPwd::isFinishing);
        assertTrue(checkPwd.isFinishing());
        assertNotNull(checkPwd.getEncryptedPwd());

        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("pwd", checkPwd.getEncryptedPwd());
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone);
        EditText smsCode = activity.findViewById(R.id.et_verification);
        View confirm = activity.findViewById(R.id.bt_confirm);
        phone.setText("13900000009");
        activity.findViewById(R.id.bt_obtain_verification).performClick();
        ContactStandIn.await(() -> server.lastSmsCode("13900000009") != null);
        String code = server.lastSmsCode("13900000009");
        assertNotNull(code);

        smsCode.setText(code.equals("000000") ? "111111" : "000000");
        confirm.performClick();
        ContactStandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        smsCode.setText(code);
        confirm.performClick();
        ContactStandIn.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("13900000009", PersonalApi.info(server, "zhangsan").get("mobile").getAsString());
        PersonalApi.info(server, "zhangsan").put("mobile", new com.google.gson.JsonPrimitive("13800000001"));
    }
}
