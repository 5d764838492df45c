/*
 * Receives Xiaomi push callbacks. Pass-through messages are broadcast within the package and
 * posted to EventBus, notification arrivals are posted and reported, and clicks are only reported.
 * Command and register results go to the base class untouched.
 */
package com.quaralia.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import d.j.g.event.EventMessage;
import app.core.push.helper.PushReport;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class XiaoMiReceiver extends PushMessageReceiver {

    private static final String PUSH_MESSAGE_ACTION = "com.quaralia.pushplugin.PUSH_MESSAGE";

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // Uses the same broadcast action and "PushMessage" extra as the other vendor handlers; the
        // base handler runs only after both deliveries.
        Intent intent = new Intent(PUSH_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("PushMessage", miPushMessage.getContent());
        context.sendBroadcast(intent);
        EventMessage message = new EventMessage(20481);
        Map<String, Object> params = new HashMap<>();
        params.put("content", miPushMessage.getContent());
        message.params = params;
        EventBus.getDefault().post(message);
        super.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // An arrival posts event 20482 and reports type "1", while a click reports type "2", so
        // the report codes tell the two apart.
        EventMessage message = new EventMessage(20482);
        Map<String, Object> params = new HashMap<>();
        params.put("content", miPushMessage.getContent());
        message.params = params;
        EventBus.getDefault().post(message);
        PushReport.report(context, "1", miPushMessage.getContent());
        super.onNotificationMessageArrived(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context,
                                             MiPushMessage miPushMessage) {
        // Only the message content is reported here and no event is posted, so EventBus listeners
        // never learn of clicks.
        PushReport.report(context, "2", miPushMessage.getContent());
        super.onNotificationMessageClicked(context, miPushMessage);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);

    }
}
