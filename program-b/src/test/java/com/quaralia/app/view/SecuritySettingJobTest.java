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
 * trusted once (login with password and device code), not twice. From the start, 设备管理 opens the
 * device-list mini-program.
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

        com.quaralia.valvirio.Pages.tapAt(activity.binding.btnGetDeviceCode);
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

    /** From the start: the security page's 设备管理 row opens the device-list mini-program (mini_devicelist) in the EC container. */
    @Test
    public void theDeviceListRowOpensTheDeviceListMiniProgram() throws Exception {
        RestServer server = com.quaralia.valvirio.ProgramConfig.sharedServer();
        app.launcher.AppletLauncher.Companion.setCachedPlatformUrl(server.platformRestUrl());
        // the applet client is built once per process, with the server of the test that first used it
        java.lang.reflect.Field api = app.network.ApiClient.class.getDeclaredField("apiService");
        api.setAccessible(true);
        api.set(null, null);
        android.app.Activity main = com.quaralia.valvirio.Pages.mainScreen("zhangsan", "Zs123456");
        com.quaralia.pagerouter.core.PageRouter.getsInstance().build("/activity/securitysetting").navigation(main);
        android.content.Intent next = com.quaralia.valvirio.Pages.next();
        android.app.Activity security = com.quaralia.valvirio.Pages.open(next).get();
        com.quaralia.valvirio.Pages.tap(security.getWindow().getDecorView(), "设备管理");
        next = com.quaralia.valvirio.Pages.next();
        assertEquals("com.quaralia.ec.view.ECWebActivity", next.getComponent().getClassName());
        androidx.fragment.app.FragmentActivity page = (androidx.fragment.app.FragmentActivity) com.quaralia.valvirio.Pages.open(next).get();
        String[] loaded = new String[1];
        ContactStandIn.await(() -> {
            for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof app.toolbar.ECWebFragment && ((app.toolbar.ECWebFragment) f).wvContainer != null) {
                    loaded[0] = org.robolectric.Shadows.shadowOf(((app.toolbar.ECWebFragment) f).wvContainer).getLastLoadedUrl();
                }
            }
            return loaded[0] != null && loaded[0].contains("mini_devicelist/1.0.0/index.html");
        });
        assertTrue(String.valueOf(loaded[0]), loaded[0] != null && loaded[0].contains("mini_devicelist/1.0.0/index.html"));
        ContactStandIn.logOut();
    }
}
