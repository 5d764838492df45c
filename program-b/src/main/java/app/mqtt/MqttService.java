/*
 * Lifecycle contract for an MQTT client, implemented here by MqttManager.
 */
package app.mqtt;

public interface MqttService {

    void start();

    void stop() throws Exception;

    void close() throws Exception;

    boolean isConnected();

    String getClientId();

}
