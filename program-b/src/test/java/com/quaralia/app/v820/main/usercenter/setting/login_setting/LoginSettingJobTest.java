package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.Map;

import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.contact.ContactStandIn;

/**
 * From the start (after the login from the launcher, the route the settings' login-settings row opens): the login settings screen lists the user's part-time departments from the server with the
 * login department checked; picking a row makes it the login department on the server, and turning
 * the switch off clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingJobTest {

    private static JsonObject serverList() throws InterruptedException {
        return ContactStandIn.call("contact.provider.serverOperation", Map.of("method", "getdefaultsecondoulist_v8"));
    }

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void departmentPickedIsTheLoginDepartmentAndSwitchOffClearsIt() throws Exception {
        ProgramConfig.sharedServer();
        android.app.Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        // by its route, as the settings' 登录设置 row does (the YBS settings page has no such row)
        PageRouter.getsInstance().build("/activity/loginSettingActivity").navigation(main);
        Intent next = Pages.next();
        assertNotNull("the route opened no page", next);
        LoginSettingActivity activity = (LoginSettingActivity) Pages.open(next).get();
        PartInfoAdapter adapter = activity.getPartInfoAdapter();
        ContactStandIn.await(() -> adapter.getItemCount() > 0);
        assertEquals(2, adapter.getItemCount());
        assertFalse(activity.getBinding().notificationSwitch.isChecked());
        assertEquals(View.GONE, activity.getBinding().ouList.getVisibility());

        Pages.tapAt(activity.getBinding().notificationSwitch);
        assertEquals(View.VISIBLE, activity.getBinding().ouList.getVisibility());
        View second = activity.getBinding().ouList.getLayoutManager().findViewByPosition(1);
        assertEquals("ou-02", second.getTag());
        Pages.tapAt(second);
        assertEquals("1", adapter.getBean().getOulist().get(1).getIsdefaultlogin());
        assertEquals("0", adapter.getBean().getOulist().get(0).getIsdefaultlogin());

        ContactStandIn.await(() -> {
            try {
                return "1".equals(serverList().get("isopendefault").getAsString());
            } catch (InterruptedException e) {
                return false;
            }
        });
        JsonObject list = serverList();
        assertEquals("1", list.getAsJsonArray("oulist").get(1).getAsJsonObject().get("isdefaultlogin").getAsString());

        Pages.tapAt(activity.getBinding().notificationSwitch);
        ContactStandIn.await(() -> {
            try {
                return "0".equals(serverList().get("isopendefault").getAsString());
            } catch (InterruptedException e) {
                return false;
            }
        });
        assertEquals("0", serverList().get("isopendefault").getAsString());
        assertTrue(activity.getBinding().ouList.getVisibility() == View.GONE);
    }
}
