// Stand-in for the Xiaomi push SDK's receiver base (not served by any registry). Only the
// callbacks the app overrides. A push reaches it as a broadcast with the SDK's actions and the
// message in extras ("content", "title", "description", "intent_uri"): a pass-through message goes
// to the app as is; a notification message is shown as an Android notification (as the phone's push
// service does) whose tap starts the message's intent_uri, then the app hears it arrived.
package com.xiaomi.mipush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.URISyntaxException;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    private static final String CHANNEL = "mipush";

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = MiPushMessage.from(intent);
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            onReceivePassThroughMessage(context, message);
        } else if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            int id = (int) System.currentTimeMillis();
            Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getDescription())
                    .setAutoCancel(true);
            if (message.getIntentUri() != null) {
                try {
                    Intent open = Intent.parseUri(message.getIntentUri(), Intent.URI_INTENT_SCHEME);
                    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    builder.setContentIntent(PendingIntent.getActivity(context, id, open,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
            manager.notify(id, builder.build());
            onNotificationMessageArrived(context, message);
        }
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
