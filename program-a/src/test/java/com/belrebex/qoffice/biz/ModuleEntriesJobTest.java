package com.belrebex.qoffice.biz;

import android.support.v4.app.FragmentActivity;

import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.RoomIndexActivity;
import com.belrebex.router.service.AccountService;
import com.belrebex.router.service.AppUtilsService;
import com.belrebex.router.service.MailManagerService;
import com.belrebex.router.service.PushManagerSerivice;
import com.belrebex.router.service.ShareManagerService;
import com.belrebex.router.service.ShengWangService;
import com.sankuai.waimai.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The services and pages program A offers other modules through the router, and the apps
 * whose module is not in this build: their entry code runs, and the router's handling of an unknown
 * route or service (nothing opens) is the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleEntriesJobTest {

    @Before
    public void setUp() {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
        AccountManager.getInstance().firstHandleLogin("100001", "100001", "", "tok-100001", "");
        AccountManager.getInstance().setCurrentOrgId(1001);
    }

    @Test
    public void otherModulesReachTheAccountAndTheAppsPages() {
        AccountService account = Router.getService(AccountService.class, "app");
        assertEquals("100001", account.getUserId());
        assertEquals(1001, account.getCurrentOrgId());
        assertEquals(1, account.getTypeOrg());
        assertNotNull(Router.getService(AppUtilsService.class, "app"));
        assertNotNull(Router.getService(ShareManagerService.class, "share"));
        assertNotNull(Router.getService(PushManagerSerivice.class, "push"));
        // the same instance each time (singleton services)
        assertTrue(account == Router.getService(AccountService.class, "app"));

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Router.startUri(activity, "/app/downloadFileActivity");
        assertEquals(DownloadFileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appsOfModulesNotInTheBuildOpenNothing() {
        assertNull(Router.getService(MailManagerService.class, "mail"));
        assertNull(Router.getService(ShengWangService.class, "shengwang"));

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // cameras (/qly/cameraList), mail, video rooms and business calls: handled, nothing opens
        for (String appId : new String[]{"4487564", "16", "1297568", "2"}) {
            assertTrue(appId, AppCommonUtils.startNative(activity, appId, "", "", null, 0));
            assertNull(appId, shadowOf(activity).getNextStartedActivity());
        }
        // an app id that is no built-in app is left to the caller
        assertFalse(AppCommonUtils.startNative(activity, "424242", "", "", null, 0));
        // a built-in app of this build opens its screen
        assertTrue(AppCommonUtils.startNative(activity, "98089169", "", "", null, 0));
        assertEquals(RoomIndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
