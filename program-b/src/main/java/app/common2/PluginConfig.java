/*
 * Loads a configuration once at class load from two BuildConfig fields read by reflection,
 * decrypting one with the other. The text is parsed as ";"-separated key=value entries. Keys
 * starting with plugin_provider add their values, in order, to pluginProviders. Other keys go into
 * configMap, where a later duplicate overwrites an earlier one.
 */
package app.common2;

import android.text.TextUtils;

import com.quaralia.core.util.reflect.ReflectUtil;

import app.crypto.AesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从 BuildConfig 中读取并解密插件配置
 *
 */
@Deprecated
public class PluginConfig {

    public static Map<String, String> configMap;

    public static String[] pluginProviders;

    static {
        loadConfig();
    }

    public static String getConfig(String key) {
        // configMap is created before the try, so it is non-null even when loading fails.
        if (configMap.containsKey(key)) {
            return configMap.get(key);
        }
        return "";
    }

    public static void loadConfig() {
        configMap = new HashMap<>();
        List<String> providers = new ArrayList<>();
        try {
            String config = (String)ReflectUtil.getField("com.quaralia.app.BuildConfig", "pluginConfig");
            String AESKey = (String)ReflectUtil.getField("com.quaralia.app.BuildConfig", "AESKey");
            config = AesHelper.decrypt(AESKey, config);
            if (!TextUtils.isEmpty(config)) {
                // Example: "a=1;plugin_provider1=x" gives configMap {a=1} and pluginProviders [x].
                // Entries without "=" or with an empty key are skipped.
                String[] data = config.split(";");
                for (int i = 0; i < data.length; i++) {
                    String s = data[i];
                    if (s.contains("=")) {
                        String[] split = s.split("=");
                        String key = split[0].trim();
                        String value = split[1].trim();
                        if (!TextUtils.isEmpty(key)) {
                            if (key.startsWith("plugin_provider")) {
                                providers.add(value);
                            } else {
                                configMap.put(key, value);
                            }
                        }
                    }
                }
                // pluginProviders is set only when decryption produced non-empty text and the loop
                // finished without throwing; otherwise it stays null.
                pluginProviders = new String[providers.size()];
                pluginProviders = providers.toArray(pluginProviders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
