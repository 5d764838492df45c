/*
 * Keeps one shared Paho asynchronous client for the whole process. getInstance creates the client
 * on the first call only, and later calls ignore their arguments and return that same client. To
 * connect with a different URI or client ID, the caller must close the client and call reset
 * first. connectionTime records when the client was created, in epoch milliseconds.
 */
package app.mqtt;

import java.util.Date;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttConnection extends MqttAsyncClient {

    public static MqttConnection instance;
    public long connectionTime = new Date().getTime();

    public MqttConnection(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        super(serverURI, clientId, persistence);
    }

    public static synchronized MqttConnection getInstance(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        if (instance == null) {
            instance = new MqttConnection(serverURI, clientId, persistence);
        }
        return instance;
    }

    //清除单例，下次获取时重新创建
    public void reset() {
        // Only clears the static reference and does not close the client, so callers close it
        // first, as MqttManager does.
        instance = null;
    }
}
