/*
 * Forwards phone-state broadcasts to a call presenter, but only when the current user's
 * incoming-call notification setting is on. Each matching broadcast first registers a contact
 * provider component by reflection. It then builds a setting key from the logged-in user's
 * "loginid" and reads that key from ConfigStore. When the value is "1", it reads the call state
 * and incoming number and passes both to a ComingCallPresenter, which is taken from the presenter
 * pool and then cached on this receiver.
 */
package com.quaralia.app.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaralia.app.presenter.ComingCallPresenter;
import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.factory.PoolHolder;
import app.storage.NotifyKeys;
import app.common.ConfigStore;
import app.service2.ServiceLocator;
import app.component.ComponentBase;
import app.component.manager.ComponentManager;

import java.lang.reflect.InvocationTargetException;

public class AppReceiver extends FrmBroadcastReceiver {
    /**
     * Created lazily on the first enabled broadcast and reused for later broadcasts that reach
     * this same receiver instance.
     */
    public ComingCallPresenter presenter;

    /**
     * The named class must have a no-argument constructor and be a ComponentBase; the five
     * reflection exceptions are printed and swallowed, so a failed lookup registers nothing and
     * the caller carries on.
     */
    public void registerProvider(String name, String clazz) {
        Class<?> base;
        try {
            base = Class.forName(clazz);
            ComponentBase object = (ComponentBase) base.getDeclaredConstructor().newInstance();
            ComponentManager.getInstance().registerComponent(name, "provider", object);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (TextUtils.equals(intent.getAction(), TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            // Runs on every phone-state broadcast, before and regardless of the notification
            // setting check.
            registerProvider("contact", "com.quaralia.contact.plugin.ContactProvider");
            // The key depends on the logged-in user's "loginid", so each user has their own on/off
            // value.
            String comingCallKey = NotifyKeys.comingCallKey(ServiceLocator
                    .getService(ICommonInfoProvider.class)
                    .getUserInfo()
                    .optString("loginid"));

            String notifySettingValue = ConfigStore.INSTANCE
                    .getString(comingCallKey);
            // Only the exact string "1" enables handling; a null or any other stored value skips
            // the rest.
            if ("1".equals(notifySettingValue)) {
                //来电通知开关已打开时处理来电状态
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager != null) {
                    // The state comes from TelephonyManager, not from the intent extras.
                    int state = telManager.getCallState();
                    Bundle bundle = intent.getExtras();
                    String phoneNumber = "";
                    if (bundle != null) {
                        // Bundle.getString returns null when the extra is absent, so the presenter
                        // can receive null as well as the initial "".
                        phoneNumber = bundle.getString("incoming_number");
                    }
                    if (presenter == null) {
                        presenter = (ComingCallPresenter) PoolHolder.presenterPool.create("ComingCallPresenter", context);
                    }
                    presenter.onCallStateChanged(state, phoneNumber);
                }
            }
        }
    }
}
