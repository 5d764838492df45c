/*
 * Holds the connection settings and optional topic subscription for MqttManager. Broker URI,
 * credentials, clean session and automatic reconnect are copied into the connect options once,
 * when MqttManager is constructed, so later changes to them have no effect on that manager. The
 * log flag, log path and subscription are read each time they are used, so they can still be
 * changed afterwards.
 */
package app.mqtt;

import android.os.Environment;

public class MqttConfig {

    public String clientId;
    public String serverUri;
    public String userName;
    public String password;

    public boolean logEnabled;
    /**
     * Defaults to false, so unless it is set the broker is asked to keep the session between
     * connections.
     */
    public boolean cleanSession;
    public boolean automaticReconnect = true;
    /**
     * Built from external storage when each instance is created, and used as the directory for the
     * daily log files.
     */
    public String logPath = Environment.getExternalStorageDirectory().getPath() + "/acme/mqtt";
    /**
     * Stays null unless set, and in that case nothing is subscribed after connecting.
     */
    public TopicSubscription subscription;

    public MqttConfig(String serverUri, String clientId, String userName, String password) {
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.userName = userName;
        this.password = password;
    }

    public String getClientId() {
        return clientId;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getServerUri() {
        return serverUri;
    }

    public String getPassword() {
        return password;
    }

    public TopicSubscription getSubscription() {
        return subscription;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isAutomaticReconnect() {
        return automaticReconnect;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setSubscription(TopicSubscription subscription) {
        this.subscription = subscription;
    }

}
