package com.quaralia.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.quaralia.app.service.PhoneService;
import com.quaralia.app.view.ComingCallSettingActivity;
import com.quaralia.app.view.OtherSettingActivity;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.valvirio.Pages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import app.common.ConfigStore;
import app.contact.ContactStandIn;
import app.service2.ServiceLocator;
import app.storage.NotifyKeys;
import app.ui.floattip.FloatToast;

/**
 * From the start (logged in on the login page): on the caller-ID settings page (from the other
 * settings) 同步组织架构 syncs the address book and the 来电显示 switch turns the setting on; with it on, the
 * phone-state broadcast reaches the manifest's AppReceiver, the incoming number is looked up in the
 * synced address book and PhoneService shows the caller's name and department in the floating
 * window until the line is idle; with the setting off, or for a number shorter than a mobile number,
 * the call is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerIdJobTest {

    private ServiceController<PhoneService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // the floating window keeps the window manager of the first context it used
        FloatToast.floatView = null;
        FloatToast.windowManager = null;
        ContactStandIn.logOut();
    }

    private static Intent ringing(String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra("incoming_number", number);
        return intent;
    }

    @Test
    public void incomingCallShowsTheCallerFromTheAddressBookOnlyWhenSwitchedOn() throws Exception {
        com.quaralia.valvirio.ProgramConfig.sharedServer();
        android.app.Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        Application app = RuntimeEnvironment.getApplication();
        String key = NotifyKeys.comingCallKey(ServiceLocator.getService(ICommonInfoProvider.class)
                .getUserInfo().optString("loginid"));
        ConfigStore.INSTANCE.putString(key, "0");
        // from the start, the caller-ID page from its row of the other settings (opened by the route of
        // SystemSettingActivity's row; the YBS settings page has none): 同步组织架构 syncs the address book the lookup reads
        PageRouter.getsInstance().build("/activity/othersetting").navigation(main);
        Pages.tap(ContactStandIn.opened(OtherSettingActivity.class).getWindow().getDecorView(), "来电提醒");
        ComingCallSettingActivity page = (ComingCallSettingActivity) ContactStandIn.opened(ComingCallSettingActivity.class);
        Pages.tap(page.getWindow().getDecorView(), "同步组织架构");
        ContactStandIn.await(() -> page.binding.synTimeText.length() > 0);
        assertTrue(page.binding.synTimeText.length() > 0);

        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.clearStartedServices();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);

        // switched off: nothing is looked up or shown (the setting is read before any lookup starts)
        app.sendBroadcast(ringing("13800000002"));
        Pages.idle();
        assertNull(shadowApp.getNextStartedService());

        Pages.tapAt(page.binding.toggleButton);
        assertTrue(page.binding.toggleSwitch.isChecked());
        assertEquals("1", ConfigStore.INSTANCE.getString(key));
        // a number shorter than a mobile number (11 digits) is not looked up
        app.sendBroadcast(ringing("10086"));
        Pages.idle();
        assertNull(shadowApp.getNextStartedService());
        app.sendBroadcast(ringing("13800000002"));
        Intent[] started = new Intent[1];
        ContactStandIn.await(() -> (started[0] = shadowApp.getNextStartedService()) != null);
        assertEquals(PhoneService.class.getName(), started[0].getComponent().getClassName());
        assertEquals(TelephonyManager.CALL_STATE_RINGING, started[0].getIntExtra("phoneState", -1));

        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(PhoneService.class, started[0]).create().startCommand(0, 1);
        ContactStandIn.await(() -> FloatToast.floatView != null);
        assertEquals("李四\n信息中心", FloatToast.floatView.getText().toString());

        // the call ends: the window goes
        service.withIntent(new Intent(app, PhoneService.class).putExtra("phoneState", TelephonyManager.CALL_STATE_IDLE))
                .startCommand(0, 2);
        ContactStandIn.await(() -> FloatToast.floatView == null);
        assertTrue(FloatToast.floatView == null);
    }

    /** A caller's name starts the service in the foreground (Android 8+), which then shows its notification. */
    @Test
    public void theCallersNameKeepsTheServiceInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        PhoneService.startWithState(app, "李四\n信息中心", TelephonyManager.CALL_STATE_RINGING);
        service = Robolectric.buildService(PhoneService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
    }
}
