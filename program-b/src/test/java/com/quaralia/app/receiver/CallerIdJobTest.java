package com.quaralia.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.quaralia.app.presenter.ComingCallPresenter;
import com.quaralia.app.service.PhoneService;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import app.common.ConfigStore;
import app.contact.ContactStandIn;
import app.factory.PoolHolder;
import app.service2.ServiceLocator;
import app.storage.NotifyKeys;

/**
 * J46: with the caller-ID setting on, an incoming call's number is looked up in the synced
 * address book and the caller's name and department go to the floating caller window
 * (PhoneService); with the setting off the call is ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class CallerIdJobTest {

    private static Intent ringing(String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra("incoming_number", number);
        return intent;
    }

    @Test
    public void incomingCallShowsTheCallerFromTheAddressBookOnlyWhenSwitchedOn() throws Exception {
        ContactStandIn.signIn("zhangsan", "Zs123456");
        Map<String, String> sync = new HashMap<>();
        sync.put("method", "synOrganization");
        sync.put("issynall", "1");
        ContactStandIn.call("contact.provider.serverOperation", sync);
        // the presenter pool's generated name map (factorypool) is not in the build yet: the entry the receiver asks for
        PoolHolder.presenterPool.classes.put("ComingCallPresenter", ComingCallPresenter.class);

        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        String key = NotifyKeys.comingCallKey(ServiceLocator.getService(ICommonInfoProvider.class)
                .getUserInfo().optString("loginid"));
        AppReceiver receiver = new AppReceiver();

        ConfigStore.INSTANCE.putString(key, "0");
        // switched off: nothing is looked up or shown (the setting is read before any lookup starts)
        receiver.onReceive(app, ringing("13800000002"));
        assertNull(shadowApp.getNextStartedService());

        ConfigStore.INSTANCE.putString(key, "1");
        receiver.onReceive(app, ringing("13800000002"));
        Intent[] started = new Intent[1];
        ContactStandIn.await(() -> (started[0] = shadowApp.getNextStartedService()) != null);
        assertEquals(PhoneService.class.getName(), started[0].getComponent().getClassName());
        assertEquals("李四\n信息中心", started[0].getStringExtra("info"));
        assertEquals(TelephonyManager.CALL_STATE_RINGING, started[0].getIntExtra("phoneState", -1));
    }
}
