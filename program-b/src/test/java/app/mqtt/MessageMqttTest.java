/*
 * Runs the program's MQTT manager against a mosquitto broker that each test starts on its own
 * port. The first test waits for the subscription, has a separate plain Paho client publish to the
 * subscribed topic and to another user's topic, checks that only its own message reaches the
 * callback, then stops the manager. The second test closes the broker first and expects a connect
 * failure. Callbacks run on the client's threads, so each result comes back through a
 * CountDownLatch or AtomicReference and is awaited for at most ten seconds.
 */
package app.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Real-time messages. The program's MQTT client connects to a real broker (Debian's mosquitto,
 * started here on a free port), subscribes to the user's message topic and receives what the
 * message server publishes there ({title, typename}, QoS 1).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageMqttTest {
    /**
     * Started before each test and closed after it; the port is copied out so the second test can
     * still build a URL after closing the broker, pointing the connect at a port with no broker.
     */
    private Mosquitto broker;
    private int port;

    @Before
    public void startBroker() throws Exception {
        broker = Mosquitto.start();
        port = broker.port;
    }

    @After
    public void stopBroker() throws Exception {
        // MqttConnection.instance is static, so it is cleared here after every test, including one
        // that failed before its own stop.
        MqttConnection.instance = null;
        broker.close();
    }

    @Test
    public void messagePublishedOnTheUsersTopicArrives() throws Exception {
        String topic = "topic-common-message-u-0001";
        CountDownLatch subscribed = new CountDownLatch(1);
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch disconnected = new CountDownLatch(1);
        AtomicReference<String> payload = new AtomicReference<>();
        AtomicReference<String> onTopic = new AtomicReference<>();

        MqttConfig config = new MqttConfig("tcp://127.0.0.1:" + port, "android-u-0001", "u-0001", "secret");
        // The topic and QoS arrays pair up by index: one filter at QoS 1.
        config.setSubscription(new TopicSubscription(new String[]{topic}, new int[]{1}));
        MqttManager manager = new MqttManager(config, new MqttCallback() {
            @Override public void onMessageArrived(String t, MqttMessage message) {
                onTopic.set(t);
                payload.set(new String(message.getPayload(), StandardCharsets.UTF_8));
                arrived.countDown();
            }
            @Override public void connectionLost(Throwable cause) { }
            @Override public void onMessageSent(ActionContext context) { }
            @Override public void onMessageSendFailed(ActionContext context) { }
            @Override public void onSubscribed() { subscribed.countDown(); }
            @Override public void onSubscribeFailed() { }
            @Override public void onConnected() { }
            @Override public void onConnectFailed(Throwable cause) { }
            @Override public void onDisconnected() { disconnected.countDown(); }
            @Override public void onDisconnectFailed() { }
        });
        manager.start();
        // Publishing must wait for onSubscribed, because a non-retained message sent before the
        // subscription exists is dropped by the broker.
        assertTrue("subscribed", subscribed.await(10, TimeUnit.SECONDS));
        assertTrue(manager.isConnected());

        // Needs a client id different from the manager's, because under MQTT a second connection
        // with the same id takes over the first session.
        MqttClient server = new MqttClient("tcp://127.0.0.1:" + port, "message-server", new MemoryPersistence());
        server.connect();
        String json = "{\"title\":\"请审批：采购申请\",\"typename\":\"待办\"}";
        // The retained flag is false, so the message is delivered only to subscribers present now.
        // At QoS 1 the blocking publish returns once the broker acknowledges it, so disconnecting
        // right after loses nothing.
        server.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
        // The manager subscribed only to u-0001's topic. If this message arrived instead, the
        // topic and payload checks below would fail.
        server.publish("topic-common-message-u-0002", "{\"title\":\"other\"}".getBytes(StandardCharsets.UTF_8), 1, false);
        server.disconnect();
        server.close();

        assertTrue("message arrived", arrived.await(10, TimeUnit.SECONDS));
        assertEquals(topic, onTopic.get());
        assertEquals(json, payload.get());

        manager.stop();
        assertTrue("disconnected", disconnected.await(10, TimeUnit.SECONDS));
        // the connection is dropped right after the disconnect callback, on the client's thread
        for (int i = 0; i < 50 && MqttConnection.instance != null; i++) {
            Thread.sleep(100);
        }
        assertEquals(null, MqttConnection.instance);
    }

    @Test
    public void unreachableBrokerReportsConnectFailure() throws Exception {
        broker.close();
        CountDownLatch failed = new CountDownLatch(1);
        MqttConfig config = new MqttConfig("tcp://127.0.0.1:" + port, "android-u-0001", "u-0001", "secret");
        // With reconnecting turned off, the test waits only for the first onConnectFailed.
        config.automaticReconnect = false;
        MqttManager manager = new MqttManager(config, new MqttCallback() {
            @Override public void onMessageArrived(String t, MqttMessage message) { }
            @Override public void connectionLost(Throwable cause) { }
            @Override public void onMessageSent(ActionContext context) { }
            @Override public void onMessageSendFailed(ActionContext context) { }
            @Override public void onSubscribed() { }
            @Override public void onSubscribeFailed() { }
            @Override public void onConnected() { }
            @Override public void onConnectFailed(Throwable cause) { failed.countDown(); }
            @Override public void onDisconnected() { }
            @Override public void onDisconnectFailed() { }
        });
        manager.start();
        assertTrue("connect failure reported", failed.await(10, TimeUnit.SECONDS));
        assertTrue(!manager.isConnected());
    }
}
