/*
 * Two switches store per-user flags in ConfigStore as "1" or "0", under keys built from the
 * logged-in user's loginid. A sync row starts a full organization sync. Each switch starts on only
 * when its stored value equals "1"; any other value means off. The last sync time is read once
 * through the ConfigValues wrapper and shown as stored. The sync result goes to a
 * ComingCallSettingCallback that is given this activity.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.common.ConfigStore;
import app.component.manager.ComponentManager;
import app.fragment.ComingCallSettingCallback;
import app.service2.ServiceLocator;
import app.storage.NotifyKeys;
import app.ui.binding2.ComingCallSetBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * 来电设置：来电通知开关、来电通知栏提醒开关、同步组织架构
 */
@Route(path = "/activity/commingcallsetting")
public class ComingCallSettingActivity extends FrmBaseActivity {

    public ComingCallSetBinding binding;
    public String lastSyncTime;
    public ConfigValues configStore = new ConfigValues();

    /**
     * Reads values from the app's config store.
     */
    public static class ConfigValues {
        public String getValue(String key) {
            return ConfigStore.INSTANCE.getString(key);
        }
    }

    public static ConfigValues getConfigStore(ComingCallSettingActivity activity) {
        return activity.configStore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ComingCallSetBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
    }

    public void initView() {
        setTitle(getString(R.string.coming_call_title));
        // The loginid is read once here, and it scopes both keys to the current user, so each
        // account keeps its own switch states.
        String loginId = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        String callKey = NotifyKeys.comingCallKey(loginId);
        String notificationKey = NotifyKeys.comingNotificationKey(loginId);

        binding.toggleSwitch.setChecked(TextUtils.equals(ConfigStore.INSTANCE.getString(callKey), "1"));
        binding.notificationSwitch.setChecked(TextUtils.equals(ConfigStore.INSTANCE.getString(notificationKey), "1"));
        // Here the surrounding button drives the switch: it flips the switch first and then saves
        // the new state, so the stored value follows what is shown.
        binding.toggleButton.setOnClickListener(v -> {
            binding.toggleSwitch.setChecked(!binding.toggleSwitch.isChecked());
            ConfigStore.INSTANCE.putString(callKey, binding.toggleSwitch.isChecked() ? "1" : "0");
        });
        // The switch itself is clicked here, and it has already toggled by the time the listener
        // runs, so its current checked state is what gets saved.
        binding.notificationSwitch.setOnClickListener(v -> ConfigStore.INSTANCE.putString(notificationKey, binding.notificationSwitch.isChecked() ? "1" : "0"));

        lastSyncTime = configStore.getValue("key_lastSynTime");
        // The text is set once at setup; nothing in this class updates it after a sync.
        binding.synTimeText.setText(lastSyncTime);
        binding.synOrgLayout.setOnClickListener(v -> syncOrganization());
    }

    /**
     * 同步组织架构
     */
    public void syncOrganization() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("method", "synOrganization");
        // The sync always asks for the whole organization (issynall "1"); this class has no
        // partial option.
        params.put("issynall", "1");
        ComponentManager.getInstance().callAction(this, "contact.provider.serverOperation", params, new ComingCallSettingCallback(this));
    }
}
