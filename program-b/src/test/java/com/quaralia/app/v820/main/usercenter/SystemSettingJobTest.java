package com.quaralia.app.v820.main.usercenter;

import static org.junit.Assert.assertEquals;

import com.galsania.stubs.rest.EcApi;
import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.bean.SettingItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.contact.ContactStandIn;

/**
 * J43 (system settings, check for update): opening the settings checks the platform's
 * update/checkappupdate silently; a version newer than the installed one (1.2.6) puts the "new"
 * mark on the update row (the version rules themselves: UpdateManagerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingJobTest {

    @Test
    public void newerVersionIsMarkedOnTheUpdateRow() throws Exception {
        RestServer server = ContactStandIn.signIn("zhangsan", "Zs123456");
        JsonObject update = new JsonObject();
        update.addProperty("version", "1.10.0");
        update.addProperty("updatedesc", "修复问题");
        update.addProperty("isforce", 0);
        update.addProperty("downloadurl", server.baseUrl() + "/files/app.apk");
        update.addProperty("md5", "");
        EcApi.setUpdate(server, update);
        try {
            ActivityController<SystemSettingActivity> controller = Robolectric.buildActivity(SystemSettingActivity.class);
            controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            SystemSettingActivity activity = controller.setup().get();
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
