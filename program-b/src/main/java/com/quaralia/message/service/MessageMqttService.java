/*
 * Android started service that owns one MQTT client and reacts to what it receives. The client is
 * built from the config held by MessageChannelManager. onStartCommand creates the client only when
 * none is connected, and onDestroy shuts it down on a background thread. A message on a
 * common-message topic is handled only when the client id matches the logged-in user. Such a
 * message is posted on the EventBus and, if local notifications are enabled, shown as a
 * notification built from its JSON.
 */
package com.quaralia.message.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import d.j.g.event.EventMessage;
import app.common.ConfigStore;
import app.core.common.notification.builder.NotificationBuilder;
import app.storage.NotifyKeys;
import d.j.m.channel.MessageChannelManager;
import app.mqtt.ActionContext;
import app.mqtt.MqttCallback;
import app.mqtt.MqttConfig;
import app.mqtt.MqttManager;
import app.mqtt.MqttService;
import app.service2.ServiceLocator;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

public class MessageMqttService extends Service implements MqttCallback {
    public MqttService mqttClient;

    public static void startMqtt(Context context) {
        Intent intent = new Intent(context, MessageMqttService.class);
        context.startService(intent);
    }

    public static void stopMqtt(Context context) {
        // Clears the channel manager's MQTT config before the stop request, so the service's
        // onStartCommand has no config to build a client from.
        MessageChannelManager.getInstance().setMqttClient(null);
        Intent intent = new Intent(context, MessageMqttService.class);
        context.stopService(intent);
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectFailed(Throwable exception) {

    }

    @Override
    public void onDisconnectFailed() {

    }

    @Override
    public void onSubscribed() {

    }

    @Override
    public void onSubscribeFailed() {

    }

    @Override
    public void onMessageArrived(String topic, MqttMessage message) {
        // Messages on other topics, and messages arriving while the client id does not contain the
        // current user's guid, are ignored.
        if (topic.startsWith("topic-common-message-") && isSubscribed()) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("topic", topic);
                map.put("message", message.toString());
                // The bus event carries the topic and the raw payload text, and it is posted
                // before and independently of the notification.
                EventMessage eventMessage = new EventMessage(4099, map);
                EventBus.getDefault().post(eventMessage);
                if (ServiceLocator.getService(ICommonInfoProvider.class).isLocalNotifyEnable()) {
                    NotificationBuilder notificationBuilder = new NotificationBuilder(MessageMqttService.this);
                    // The payload must be a JSON object with string fields title and typename; a
                    // non-JSON payload or a missing field throws, the catch prints it, and only
                    // the notification is lost.
                    JsonObject jsonParser = new JsonParser().parse(message.toString()).getAsJsonObject();
                    String title = jsonParser.get("title").getAsString();
                    notificationBuilder.setTypeName(jsonParser.get("typename").getAsString());
                    notificationBuilder.setTitle(title);
                    // The notification id is the MQTT message id; the last argument is a stored
                    // value looked up by a key derived from the login id.
                    notificationBuilder.show(message.getId(), ConfigStore.INSTANCE.getString(NotifyKeys.notificationKey(ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid"))));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageSent(ActionContext context) {

    }

    @Override
    public void onMessageSendFailed(ActionContext context) {

    }

    public boolean isSubscribed() {
        // Subscription is judged by whether the client id contains the user's userguid.
        return mqttClient.getClientId().contains(ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("userguid"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutdown runs on a new thread, so onDestroy returns before stop or close completes; a
        // connected client is stopped, any other client is closed.
        new Thread(() -> {
            if (mqttClient != null) {
                try {
                    if (mqttClient.isConnected()) {
                        mqttClient.stop();
                    } else {
                        mqttClient.close();
                    }
                    mqttClient = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A connected client is kept, so repeated start requests do not open a second connection;
        // with no config, nothing starts.
        if (mqttClient == null || !mqttClient.isConnected()) {
            try {
                MqttConfig mqttConfig = MessageChannelManager.getInstance().getMqttClient();
                if (mqttConfig != null) {
                    mqttClient = new MqttManager(mqttConfig, MessageMqttService.this);
                    if (!mqttClient.isConnected()) {
                        mqttClient.start();
                    }
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again.
        return Service.START_STICKY;
    }

    @Override
    public void connectionLost(Throwable cause) {

    }
}
