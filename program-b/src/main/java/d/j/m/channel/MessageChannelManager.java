/*
 * Keeps the message channel settings and a cached MQTT connection setup in a singleton. The
 * constructor reads the channel id, REST URL and MQTT URI from ConfigStore and passes them through
 * configureChannel and configure into setConfig, so config is filled from the start. getMqttClient
 * combines that config with the logged-in user's guid and a device id into an MqttConfig. It
 * subscribes to one per-user topic at QoS 1 and caches the result in mqttClient.
 */
package d.j.m.channel;

import android.text.TextUtils;

import com.quaralia.message.bean.MessageConfigBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.common.ConfigStore;
import app.common.AppContext;
import app.common.util.ScreenUtils;
import app.common2.FormatValidator;
import app.common2.StorageDirs;
import app.service2.ServiceLocator;
import app.mqtt.MqttConfig;
import app.mqtt.TopicSubscription;

import java.util.UUID;

public class MessageChannelManager {
    /**
     * Created only through getInstance.
     */
    public static MessageChannelManager instance;
    /**
     * Rebuilt by getMqttClient when it is null or no user is logged in. setMqttClient can also
     * replace it directly.
     */
    public MqttConfig mqttClient;
    public MessageConfigBean config;

    public MessageChannelManager() {
        loadConfig();
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating a manager.
     */
    public static MessageChannelManager getInstance() {
        if (instance == null) {
            synchronized (MessageChannelManager.class) {
                if (instance == null) {
                    instance = new MessageChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 生成MQTT客户端ID
     *
     * @return MQTT客户端ID，如果无法生成则返回null
     */
    public final String buildClientId() {
        // 获取用户信息
        String userGuid = ServiceLocator.getService(ICommonInfoProvider.class)
                .getUserInfo()
                .optString("userguid");

        // With no user guid there is no client id, and getMqttClient then returns null.
        if (TextUtils.isEmpty(userGuid)) {
            return null;
        }

        // 获取设备ID
        String deviceId = ScreenUtils.getDeviceId(AppContext.getApplication());
        // With no device id, a new random UUID is used on each call. So guid "u1" with device
        // "abc" gives "u1_abc", but without a device id the result changes every time.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }

        return userGuid + "_" + deviceId;
    }

    public MessageConfigBean getConfig() {
        // Never returns null: a missing config is replaced by one with all fields empty, and that
        // one is kept.
        if (config == null) {
            config = new MessageConfigBean();
            config.channelid = "";
            config.messageresturl = "";
            config.mqttserveruri = "";
            config.password = "";
            config.username = "";
        }
        return config;
    }

    public MqttConfig getMqttClient() {
        // A rebuild also happens on every call while the provider reports no login. Each early
        // null return below leaves the previously cached mqttClient in place.
        if (mqttClient == null || !ServiceLocator.getService(ICommonInfoProvider.class).isLogin()) {
            // Unlike getConfig, a missing config yields null here rather than empty defaults.
            if (config == null) {
                return null;
            }
            /*
              使用用户GUID + 设备唯一标识构建MQTT ClientId
             */
            String clientId = buildClientId();

            if (TextUtils.isEmpty(clientId)) {
                return null;
            }

            String mqtturi = config.mqttserveruri;
            if (!FormatValidator.isValidUri(mqtturi)) {
                return null;
            }

            // The guid is read again because it names the topic, and it matches the guid used in
            // the client id.
            String userGuid = ServiceLocator.getService(ICommonInfoProvider.class)
                    .getUserInfo()
                    .optString("userguid");

            if (TextUtils.isEmpty(userGuid)) {
                return null;
            }

            String username = config.username;
            String password = config.password;

            // topicFilter and qos are parallel arrays, so the single QoS 1 applies to the single
            // topic. For example, guid "u1" subscribes to "topic-common-message-u1".
            String[] topicFilter = new String[]{"topic-common-message-" + userGuid};
            int[] qos = new int[]{1};

            mqttClient = new MqttConfig(mqtturi, clientId, username, password);
            // MQTT logs go into an "mqtt" folder under the app log directory.
            mqttClient.setLogPath(StorageDirs.getLogDir() + "mqtt/");
            mqttClient.setLogEnabled(true);
            mqttClient.setSubscription(new TopicSubscription(topicFilter, qos));
        }
        return mqttClient;
    }

    public void loadConfig() {
        // These three values are passed on unchanged, whatever ConfigStore returns for them.
        String channelId = ConfigStore.INSTANCE.getString("message-channel-id");
        String restUrl = ConfigStore.INSTANCE.getString("message-rest-url");
        String mqttUri = ConfigStore.INSTANCE.getString("message-mqtt-uri");
        configureChannel(channelId, restUrl, mqttUri);
    }

    public void configureChannel(String channelId, String RestUrl, String mqttUri) {
        // basic认证参数
        String username = "YOUR_USERNAME";
        String password = "YOUR_PASSWORD";
        configure(username, password, channelId, RestUrl, mqttUri);
    }

    public void configure(String username,
                          String password,
                          String channelid,
                          String messageresturl,
                          String mqttserveruri) {
        // Builds a fresh bean and swaps it in whole. A cached mqttClient keeps its old URI and
        // credentials until getMqttClient rebuilds it.
        MessageConfigBean cfg = new MessageConfigBean();
        cfg.username = username;
        cfg.password = password;
        cfg.channelid = channelid;
        cfg.messageresturl = messageresturl;
        cfg.mqttserveruri = mqttserveruri;
        setConfig(cfg);
    }

    public void setConfig(MessageConfigBean config) {
        this.config = config;
    }

    public void setMqttClient(MqttConfig mqttClient) {
        this.mqttClient = mqttClient;
    }
}
