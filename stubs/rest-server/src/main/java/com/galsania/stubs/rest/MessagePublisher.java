// Stand-in REST server for program B's tests and start command (not part of the product): the message
// server's side of real-time messages. It publishes a message to a topic on the MQTT broker (Debian's
// mosquitto) with the served Paho client, at QoS 1.
package com.galsania.stubs.rest;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class MessagePublisher {
    private MessagePublisher() {
    }

    /** brokerUri: tcp://host:port (the program's message-mqtt-uri). */
    static void publish(String brokerUri, String topic, String payload) throws IOException {
        try {
            MqttClient client = new MqttClient(brokerUri, "message-server-" + System.nanoTime(), new MemoryPersistence());
            client.connect();
            client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
            client.disconnect();
            client.close();
        } catch (MqttException e) {
            throw new IOException("broker: " + e.getMessage(), e);
        }
    }
}
