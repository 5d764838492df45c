package com.quaralia.app.v820.main.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.galsania.stubs.rest.EcApi;
import com.galsania.stubs.rest.RestServer;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.bean.SettingItemBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;
import com.quaralia.workarea.ybs.view.YBSSystemSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import app.contact.ContactStandIn;
import app.service2.ServiceLocator;
import sso.auth.SsoClient;

/**
 * System settings, check for update, from the start: opening the settings (我的, 系统设置) checks the platform's
 * update/checkappupdate silently; a version newer than the installed one (1.2.6) puts the "new"
 * mark on the update row (the version rules themselves: UpdateManagerTest). Its bottom button (退出应用) ends
 * the app and keeps the login.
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

    /**
     * From the start, tapped as a user taps: 我的 → 系统设置; the bottom button says what it does (退出应用),
     * asks first, then ends the app (every page closed, the process ended) and keeps the login.
     */
    @Test
    public void theBottomButtonExitsTheAppAndKeepsTheLogin() throws Exception {
        ProgramConfig.sharedServer();
        try {
            Activity main = Pages.mainScreen("zhangsan", "Zs123456");
            Pages.tap(main.findViewById(R.id.ll_bottom), "我的");
            for (int i = 0; i < 10 && Pages.shownText(main.getWindow().getDecorView(), "系统设置") == null; i++) {
                Pages.idle();
            }
            Pages.tap(main.getWindow().getDecorView(), "系统设置");
            Intent next = Pages.next();
            // the YBS settings page (a SystemSettingActivity, its bottom button the same)
            assertEquals(YBSSystemSettingActivity.class.getName(), next.getComponent().getClassName());
            Activity settings = Pages.open(next).get();
            Pages.tap(settings.getWindow().getDecorView(), "退出应用");
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(Pages.shownText(dialog, "确定要退出吗？"));
            Pages.tap(dialog, "确定");
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(settings.isFinishing() && main.isFinishing());
            assertTrue(ServiceLocator.getService(ICommonInfoProvider.class).isLogin());
        } finally {
            SsoClient.releaseInstance();
            ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
        }
    }
}
