package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.core.rxjava.bean.BaseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.api.MobileApi;
import app.contact.ContactStandIn;

/**
 * J44 (security settings, device code): the signed-in user asks for a device code on the security
 * page; it is shown letter by letter while the button counts down, and it lets a new device be
 * trusted once (login with password and device code), not twice.
 */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingJobTest {

    @Test
    public void deviceCodeTrustsOneNewDevice() throws Exception {
        RestServer server = ContactStandIn.signIn("zhangsan", "Zs123456");
        ActivityController<SecuritySettingActivity> controller = Robolectric.buildActivity(SecuritySettingActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        SecuritySettingActivity activity = controller.setup().get();
        assertEquals("zhangsan", activity.binding.tvLoginid.getText().toString());

        activity.binding.btnGetDeviceCode.performClick();
        // the code shows on the answer; the countdown's first tick (another thread) disables the button
        ContactStandIn.await(() -> activity.binding.tvDeviceCode.getVisibility() == View.VISIBLE
                && !activity.binding.btnGetDeviceCode.isEnabled());
        String code = activity.binding.tvDeviceCode.getText().toString().replace(" ", "");
        assertTrue(code, code.matches("\\d{6}"));
        assertFalse(activity.binding.btnGetDeviceCode.isEnabled());

        BaseData<JsonObject> first = MobileApi.loginWithPassword("zhangsan", "Zs123456", code).blockingFirst();
        assertEquals(1, first.getStatus().getCode());
        BaseData<JsonObject> again = MobileApi.loginWithPassword("zhangsan", "Zs123456", code).blockingFirst();
        assertEquals(0, again.getStatus().getCode());
        controller.pause().stop().destroy();
    }
}
