// Stand-in for MobTech ShareSDK's ShareSDK entry (the SDK is not served by any registry): keeps the
// platforms the app registers with their developer info and hands them out by name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
        platforms.put(name, new Platform(name, new HashMap<>(devInfo)));
    }

    /** The registered platform, or null when the app registered none of that name. */
    public static synchronized Platform getPlatform(String name) {
        return platforms.get(name);
    }
}
