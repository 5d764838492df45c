package app.mqtt;

import java.util.Date;

import m.b.a.a.a.h_2;
import m.b.a.a.a.k_2;
import m.b.a.a.a.n_2;

/**
 * Process-wide client; connectionTime records when this instance was created and appears in logs.
 */
public class MqttConnection extends h_2 {

    public static MqttConnection instance;
    public long connectionTime = new Date().getTime();

    public MqttConnection(String serverURI, String clientId, k_2 persistence) throws n_2 {
        super(serverURI, clientId, persistence);
    }

    /**
     * Later calls return the existing instance and ignore their arguments until reset() clears it.
     */
    public static synchronized MqttConnection getInstance(String serverURI, String clientId, k_2 persistence) throws n_2 {
        if (instance == null) {
            instance = new MqttConnection(serverURI, clientId, persistence);
        }
        return instance;
    }

    //清除单例，下次获取时重新创建
    public void reset() {
        instance = null;
    }
}
