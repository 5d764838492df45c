package com.quaralia.valvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsania.stubs.rest.RestServer;
import com.quaralia.app.adapter.MainMessageAdapter;
import com.quaralia.message.service.MessageMqttService;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.workarea.ybs.view.YBSMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

import app.common.ConfigStore;
import app.component.manager.ComponentManager;
import app.fragment.MainMessageFragment;
import app.mqtt.Mosquitto;
import app.mqtt.MqttConnection;
import app.service2.ServiceLocator;
import d.j.m.channel.MessageChannelManager;
import sso.auth.SsoClient;

/**
 * From the start: the stand-in's start parameters name the broker (message-mqtt-uri, mosquitto); after
 * the login the program registers the message component's MQTT push with its other pushes, so the message
 * service subscribes to the user's topic there; a message the message server publishes makes the 消息 tab
 * reload, its type's row shows the new message and one more unread, and a local notification shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeMessageTest {
    private Mosquitto broker;
    private ServiceController<MessageMqttService> service;
    private String sent;

    private RestServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.setMqttBroker(null);
        }
        ConfigStore.instance.removeKey("message-mqtt-uri");
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("method", "unRegisterMqttPush");
        ComponentManager.getInstance().callActionByName(app, "message.provider.serverOperation", params, null);
        if (service != null) {
            service.destroy();
        }
        for (int i = 0; i < 50 && MqttConnection.instance != null; i++) {
            Thread.sleep(100);
        }
        MqttConnection.instance = null;
        MessageChannelManager.getInstance().loadConfig();
        if (sent != null) {
            // the message leaves the stand-in's list again, through the message component
            params.put("method", "deleteMsgByMsgGuid");
            params.put("messageguid", sent);
            String[] deleted = new String[1];
            ComponentManager.getInstance().callActionByName(app, "message.provider.serverOperation", params, Pages.into(deleted));
            Pages.await(deleted);
        }
        if (broker != null) {
            broker.close();
        }
        SsoClient.releaseInstance();
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(false);
    }

    private static MainMessageAdapter.ViewHolder row(YBSMainActivity main, String typeName) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMessageFragment && ((MainMessageFragment) f).binding != null) {
                RecyclerView list = ((MainMessageFragment) f).binding.wplMessageList.moduleList;
                for (int i = 0; i < list.getChildCount(); i++) {
                    MainMessageAdapter.ViewHolder holder = (MainMessageAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(i));
                    if (typeName.contentEquals(holder.binding.title.getText())) return holder;
                }
            }
        }
        return null;
    }

    @Test
    public void aMessagePublishedToTheUserReachesTheMessageTab() throws Exception {
        broker = Mosquitto.start();
        server = ProgramConfig.sharedServer();
        server.setMqttBroker(broker.uri());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        YBSMainActivity main = (YBSMainActivity) Pages.mainScreen("zhangsan", "Zs123456");
        // the login registered the real-time messages: the message service was started (as Android would, run it)
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !MessageMqttService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the message service was not started", started);
        service = Robolectric.buildService(MessageMqttService.class, started).create().startCommand(0, 1);
        assertTrue("subscribed", broker.logged("Sending SUBACK"));

        main.getViewPager().setCurrentItem(1, false);
        // EventBus's main-thread poster: when a background post of an earlier test was still in the main looper as
        // Robolectric reset the looper, the poster stays "active" and never delivers a background post again. Restart it.
        java.lang.reflect.Field mainPoster = EventBus.class.getDeclaredField("mainThreadPoster");
        mainPoster.setAccessible(true);
        Handler poster = (Handler) mainPoster.get(EventBus.getDefault());
        poster.sendMessage(poster.obtainMessage());
        MainMessageAdapter.ViewHolder todo = null;
        for (int i = 0; i < 10 && todo == null; i++) {
            Pages.idle();
            todo = row(main, "待办");
        }
        assertNotNull(todo);
        int unread = Integer.parseInt(todo.binding.tipsBadge.getText().toString());

        sent = server.sendMessage(broker.uri(), "zhangsan", "todo", "请审批：出差申请", "出差申请待您审批");
        // every main screen still open in the JVM reloads its list too, one after the other
        for (int i = 0; i < 40 && (todo == null || !"请审批：出差申请".contentEquals(todo.binding.content.getText())); i++) {
            Pages.idle();
            todo = row(main, "待办");
        }
        assertNotNull(todo);
        assertEquals("请审批：出差申请", todo.binding.content.getText().toString());
        assertEquals(View.VISIBLE, todo.binding.tipsBadge.getVisibility());
        assertEquals(String.valueOf(unread + 1), todo.binding.tipsBadge.getText().toString());
        // and the local notification the service posts: the type's name over the message's title
        boolean notified = false;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            notified |= "待办".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    && "请审批：出差申请".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        assertTrue("notified", notified);
    }
}
