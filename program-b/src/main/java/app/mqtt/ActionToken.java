/*
 * Tags each asynchronous MQTT call so MqttManager's listener can tell which operation finished.
 */
package app.mqtt;

public class ActionToken {

    // 1 连接 2 发送消息 3 订阅主题 4 断开连接
    public int actionType;
    public ActionContext context;

    public ActionToken(int actionType, ActionContext context) {
        this.actionType = actionType;
        this.context = context;
    }

}
