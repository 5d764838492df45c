/*
 * Wraps the shared MqttConnection and passes Paho's events to the app's MqttCallback. It registers
 * itself as the client callback, for lost connections and arriving messages, and as the action
 * listener for connect, subscribe and disconnect. Each of those calls passes an ActionToken, and
 * its actionType tells onSuccess and onFailure which operation finished. After a connect succeeds
 * it subscribes to the configured topics. After a disconnect succeeds it closes the client and
 * clears the singleton, so the next manager creates a fresh client. Log lines go to a daily file
 * only while logging is enabled.
 */
package app.mqtt;

import java.io.FileNotFoundException;

import app.util.log.FileLogger;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttManager implements org.eclipse.paho.client.mqttv3.MqttCallback, IMqttActionListener, MqttService {

    public MqttConfig config;
    public MqttCallback callback;

    public MqttClientPersistence persistence;
    public MqttConnection client;
    //mqtt连接选项
    public MqttConnectOptions options;

    /**
     * If an earlier client was never reset, getInstance returns it with its original URI and
     * client ID, and setCallback replaces the earlier manager's callback. The password must be
     * non-null because toCharArray is called on it.
     */
    public MqttManager(MqttConfig mqttConfig, MqttCallback callback) throws MqttException {
        this.config = mqttConfig;
        this.callback = callback;

        // In-flight message state is held in memory only and is lost when the process ends.
        persistence = new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence();
        client = MqttConnection.getInstance(config.getServerUri(), config.getClientId(), persistence);
        client.setCallback(this);

        options = new MqttConnectOptions();
        //false 每次登录不需要重新建立连接
        options.setCleanSession(config.isCleanSession());
        options.setUserName(config.getUserName());
        options.setPassword(mqttConfig.getPassword().toCharArray());
        //设置断开后重新自动连接
        options.setAutomaticReconnect(mqttConfig.isAutomaticReconnect());
    }


    // 客户端连接丢失时触发
    @Override
    public void connectionLost(Throwable t) {
        callback.connectionLost(t);
        log("mqtt连接丢失 - " + client.connectionTime);
        t.printStackTrace();
    }

    // 向服务器发送消息送成功时触发
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void messageArrived(String topicName, MqttMessage message) throws Exception {
        callback.onMessageArrived(topicName, message);
        log("新消息 - " + topicName + " - " + message.toString());
    }

    @Override
    public boolean isConnected() {
        // Returns false instead of throwing when no client is held.
        return client == null ? false : client.isConnected();
    }

    @Override
    public String getClientId() {
        return client.getClientId();
    }

    @Override
    public void start() {
        // connect only starts the attempt. This catch handles only errors thrown while starting
        // it, and later failures reach onFailure with action 1.
        try {
            log("mqtt启动服务");
            //以指定的选项异步连接到服务器
            //options 连接选项，用于控制客户端如何连接到服务器。
            client.connect(options, new ActionToken(1, null), this);
        } catch (Exception e) {
            log("mqtt服务启动错误");
            e.printStackTrace();
            callback.onConnectFailed(e);
        }
    }

    @Override
    public void stop() throws Exception {
        log("mqtt停止服务");

        //mqtt断开连接
        client.disconnect(new ActionToken(4, null), this);

        log("mqtt停止服务成功");
    }

    @Override
    public void close() throws MqttException {
        // Disconnects without the action-listener path, so onDisconnected is not called. It then
        // releases the client and clears the singleton.
        client.disconnectForcibly();
        client.close();
        //重置
        client.reset();
    }

    //异步操作成功完成
    @Override
    public void onSuccess(final IMqttToken asyncActionToken) {
        // Holds the ActionToken passed to connect, subscribe or disconnect, and any other context
        // is ignored.
        Object token = asyncActionToken.getUserContext();
        if (token instanceof ActionToken) {
            ActionToken actionToken = (ActionToken) token;
            // 1 连接 2 发送消息 3 订阅主题 4 断开连接
            int action = actionToken.actionType;
            if (action == 1) {
                callback.onConnected();
                //mqtt成功连接

                log("mqtt连接成功 - " + client.connectionTime);
                log("clientid - " + client.getClientId() + " hostUri - " + client.getServerURI());
                // The subscription is read at this moment, so setSubscription must be called
                // before the connect completes. A synchronous subscribe error is only logged and
                // does not call onSubscribeFailed.
                if (config.subscription != null) {
                    try {
                        // Paho expects one QoS value per topic filter, matched by index.
                        subscribe(config.getSubscription().topics, config.getSubscription().getQos());
                    } catch (MqttException e) {
                        log("主题订阅错误");
                        e.printStackTrace();
                    }
                }

            } else if (action == 2) {
                callback.onMessageSent(actionToken.context);
                log("消息发送成功");
            } else if (action == 3) {
                callback.onSubscribed();
            } else if (action == 4) {
                log("mqtt - 断开成功");
                callback.onDisconnected();
                try {
                    // The reset sits in finally, so the singleton is cleared even if close throws,
                    // and the next getInstance builds a new client.
                    client.close();
                } catch (MqttException e) {
                    e.printStackTrace();
                } finally {
                    //重置
                    client.reset();
                }
            }
        }
    }

    // 异步操作失败
    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // Dispatches the same action codes as onSuccess; the stack trace below is printed for
        // every failure, including ones whose context is not an ActionToken.
        Object token = asyncActionToken.getUserContext();
        if (token instanceof ActionToken) {
            ActionToken actionToken = (ActionToken) token;
            int action = actionToken.actionType;
            if (action == 1) {
                log("mqtt连接失败");
                callback.onConnectFailed(exception);
            } else if (action == 2) {
                log("mqtt消息发送失败");
                callback.onMessageSendFailed(actionToken.context);
            } else if (action == 3) {
                log("主题订阅失败");
                callback.onSubscribeFailed();
            } else if (action == 4) {
                log("客户端断开失败");
                callback.onDisconnectFailed();
            }
        }
        exception.printStackTrace();
    }

    //log
    public void log(String message) {
        // The flag and path are read on every call, so turning logging on or off takes effect at
        // once.
        if (!config.isLogEnabled()) return;
        try {
            message = "[acme-mqtt] - " + message;
            String tag = getClass().getName();
            // A FileNotFoundException is caught below, so a failing log file never interrupts MQTT
            // handling.
            FileLogger.logDaily(config.getLogPath(), message);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    //订阅主题
    public void subscribe(String[] topicFilters, int[] qos) throws MqttException {
        // The result is reported through onSuccess or onFailure with action 3.
        client.subscribe(topicFilters, qos, new ActionToken(3, null), this);
    }
}
