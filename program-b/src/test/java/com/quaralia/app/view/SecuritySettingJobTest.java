package com.quaralia.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.MobileApi;
import app.contact.ContactStandIn;

/**
 * Security settings, device code, from the start: the user asks for a device code on the security
 * page (我的, 账号与安全); it is shown letter by letter while the button counts down, and it lets a new device be
 * trusted once (login with password and device code), not twice. From the start, 设备管理 opens the
 * device-list mini-program.
 */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingJobTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    /** From the start, tapped as a user taps: 我的, then 账号与安全. */
    private static SecuritySettingActivity security() throws Exception {
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Pages.tap(main.findViewById(R.id.ll_bottom), "我的");
        Pages.tap(ContactStandIn.shown(main, "账号与安全"), "账号与安全");
        return (SecuritySettingActivity) ContactStandIn.opened(SecuritySettingActivity.class);
    }

    @Test
    public void deviceCodeTrustsOneNewDevice() throws Exception {
        SecuritySettingActivity activity = security();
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
        Pages.tap(security().getWindow().getDecorView(), "设备管理");
        android.content.Intent next = Pages.next();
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
    }
}
