/*
 * Shows the notification settings. A global notification switch and a classic-style switch are
 * stored directly in ConfigStore, and a list of per-type switches is driven by a
 * NotificationSettingPresenter. initView wires the stored switches and the list adapter before the
 * presenter exists. The adapter's toggle callback reads the presenter field only when it fires.
 * The presenter is created and triggered through onCleanup, and it hands the type list back
 * through showHistory, which fills the adapter.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.adapter.MessageTypeAdapter;
import com.quaralia.app.presenter.NotificationSettingPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.callback.CleanupView;
import app.callback.HistoryView;
import app.common.ConfigStore;
import app.service2.ServiceLocator;
import app.storage.NotifyKeys;
import app.ui.binding2.NotificationSetBinding;
import app.util.AppConfig;

import java.util.List;
import java.util.Map;

/**
 * 消息通知设置：按消息类型开关通知，本地通知开关，经典消息样式
 */
@Route(path = "/activity/notice_setting")
public class NotificationSettingActivity extends FrmBaseActivity implements HistoryView {

    public CleanupView presenter;
    public NotificationSetBinding binding;
    public MessageTypeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NotificationSetBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
        presenter = new NotificationSettingPresenter(this, pageControl);
        presenter.onCleanup();
    }

    public void initView() {
        setTitle(getString(R.string.msg_notification_set));
        // The notification flag is stored per user under a key built from the login id, so each
        // account keeps its own setting.
        String notifyKey = NotifyKeys.notificationKey(ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        // Only a stored "0" turns the switch off. A missing value is not equal to "0", so a user
        // who never changed the setting sees notifications on.
        binding.tbNotification.setChecked(!TextUtils.equals(ConfigStore.INSTANCE.getString(notifyKey), "0"));
        binding.tbNotification.setOnClickListener(v -> ConfigStore.INSTANCE.putString(notifyKey, binding.tbNotification.isChecked() ? "1" : "0"));
        // "0" opens a message type as the classic history page, anything else through the router.
        binding.switchClassic.setChecked(TextUtils.equals(ConfigStore.INSTANCE.getString(AppConfig.classicStyle), "0"));
        // This flag has the opposite polarity to the notification flag: checked writes "0" and
        // unchecked writes "1". With no stored value the switch starts unchecked.
        binding.switchClassic.setOnClickListener(v -> ConfigStore.INSTANCE.putString(AppConfig.classicStyle, binding.switchClassic.isChecked() ? "0" : "1"));

        adapter = new MessageTypeAdapter(this);
        adapter.setOnToggleListener((enable, position) -> presenter.onCleanupResult(enable, position));
        binding.rvMsgType.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMsgType.setAdapter(adapter);
    }

    /**
     * 显示各消息类型的通知开关
     */
    @Override
    public void showHistory(List<Map<String, Object>> mList) {
        // A null or empty list hides the whole section, but it is still handed to the adapter.
        binding.llMsgType.setVisibility(mList == null || mList.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.setData(mList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
