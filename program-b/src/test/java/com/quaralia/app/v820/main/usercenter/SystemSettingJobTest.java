package com.quaralia.app.v820.main.usercenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galsania.stubs.rest.EcApi;
import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.bean.SettingItemBean;

import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;
import com.quaralia.workarea.ybs.view.YBSSystemSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contact.ContactStandIn;

/**
 * J43 (system settings, check for update) from the start: opening the settings (我的, 系统设置) checks the platform's
 * update/checkappupdate silently; a version newer than the installed one (1.2.6) puts the "new"
 * mark on the update row (the version rules themselves: UpdateManagerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingJobTest {

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // 系统设置 is the list's 5th row, below a small screen's fold
    public void newerVersionIsMarkedOnTheUpdateRow() throws Exception {
        RestServer server = ProgramConfig.sharedServer();
        JsonObject update = new JsonObject();
        update.addProperty("version", "1.10.0");
        update.addProperty("updatedesc", "修复问题");
        update.addProperty("isforce", 0);
        update.addProperty("downloadurl", server.baseUrl() + "/files/app.apk");
        update.addProperty("md5", "");
        EcApi.setUpdate(server, update);
        try {
            Activity main = Pages.mainScreen("zhangsan", "Zs123456");
            Pages.tap(main.findViewById(R.id.ll_bottom), "我的");
            Pages.tap(ContactStandIn.shown(main, "系统设置"), "系统设置");
            SystemSettingActivity activity = (SystemSettingActivity) ContactStandIn.opened(YBSSystemSettingActivity.class);
            SettingItemBean versionRow = null;
            for (SettingItemBean item : activity.getSettingItems()) {
                if (item.getViewId() == R.id.setting_item_version) {
                    versionRow = item;
                }
            }
            SettingItemBean row = versionRow;
            ContactStandIn.await(() -> row.getRightIcon() != -1);
            assertEquals(R.mipmap.settings_icon_new, row.getRightIcon());
        } finally {
            // the stand-in is shared by the tests of this JVM: back to "no update"
            update.addProperty("version", "1.2.6");
            update.addProperty("updatedesc", "");
            update.addProperty("downloadurl", "");
            EcApi.setUpdate(server, update);
        }
    }
}
