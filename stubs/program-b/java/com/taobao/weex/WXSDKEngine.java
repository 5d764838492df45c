/* Stand-in for the Alibaba Weex SDK (com.taobao.weex), which no registry serves: only the members program B calls. */
package com.taobao.weex;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static InitConfig initConfig;
    private static final Map<String, Class<?>> components = new HashMap<>();
    private static final Map<String, Class<?>> modules = new HashMap<>();

    public static void initialize(Application application, InitConfig config) {
        initConfig = config;
    }

    public static boolean isInitialized() {
        return initConfig != null;
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }

    public static boolean registerComponent(String type, Class<?> clazz) {
        components.put(type, clazz);
        return true;
    }

    public static boolean registerModule(String name, Class<?> clazz) {
        modules.put(name, clazz);
        return true;
    }

    public static Class<?> getComponent(String type) {
        return components.get(type);
    }

    public static Class<?> getModule(String name) {
        return modules.get(name);
    }

    public static void reload(Context context, boolean remoteDebug) {
    }

    /** A module whose instance is told when its page goes away. */
    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
