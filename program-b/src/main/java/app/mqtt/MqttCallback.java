/*
 * Listener through which MqttManager reports arriving messages, a lost connection, and the success
 * or failure of connect, send, subscribe and disconnect. Only connection loss and connect failure
 * carry a cause, and the send results hand back the ActionContext.
 */
package app.mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public interface MqttCallback {

    // 接收到消息
    void onMessageArrived(String topic, MqttMessage message);

    // 连接丢失
    void connectionLost(Throwable cause);

    // 发送消息成功
    void onMessageSent(ActionContext context);

    // 发送消息失败
    void onMessageSendFailed(ActionContext context);

    // 订阅主题成功
    void onSubscribed();

    // 订阅主题失败
    void onSubscribeFailed();

    // 客户端连接成功
    void onConnected();

    // 客户端连接失败
    void onConnectFailed(Throwable cause);

    // 客户端断开成功
    void onDisconnected();

    // 客户端断开失败
    void onDisconnectFailed();
}
