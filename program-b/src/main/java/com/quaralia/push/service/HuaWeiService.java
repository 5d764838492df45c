/*
 * Handles Huawei HMS push. A new token is saved and passed to PushReport, and each data message is
 * broadcast within the package, posted to EventBus as event 20481 and reported with type "3". Sent
 * and send-error callbacks only delegate to the base service.
 */
package com.quaralia.push.service;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import d.j.g.event.EventMessage;
import app.core.push.helper.PushHelper;
import app.core.push.helper.PushReport;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 华为推送
 */
public class HuaWeiService extends HmsMessageService {

    private static final String PUSH_MESSAGE_ACTION = "com.quaralia.pushplugin.PUSH_MESSAGE";

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // An empty or null token is ignored, so nothing is saved or reported for it.
        if (!TextUtils.isEmpty(s)) {
            PushHelper.saveToken(this, s);
            PushReport.reportToken(this, s);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(PUSH_MESSAGE_ACTION);
        intent.setPackage(getPackageName());
        // The data payload string goes under the same "PushMessage" extra that the Meizu and
        // Xiaomi handlers use.
        intent.putExtra("PushMessage", remoteMessage.getData());
        sendBroadcast(intent);
        EventMessage message = new EventMessage(20481);
        Map<String, Object> params = new HashMap<>();
        params.put("content", remoteMessage.getData());
        message.params = params;
        EventBus.getDefault().post(message);
        // Only a non-empty payload is reported, while the broadcast and event above go out even
        // when it is empty.
        if (remoteMessage != null && !TextUtils.isEmpty(remoteMessage.getData())) {
            PushReport.report(this, "3", remoteMessage.getData());
        }

    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }
}
