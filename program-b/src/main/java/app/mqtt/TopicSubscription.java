/*
 * Pairs topic filters with QoS levels, index for index, for the subscription after connecting.
 */
package app.mqtt;

public class TopicSubscription {
    public String[] topics;
    public int[] qos;

    public TopicSubscription(String[] topics, int[] qos) {
        this.topics = topics;
        this.qos = qos;
    }

    public int[] getQos() {
        return qos;
    }
}
