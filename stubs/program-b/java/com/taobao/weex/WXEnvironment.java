/* Stand-in for the Alibaba Weex SDK (com.taobao.weex), which no registry serves: only the members program B calls. */
package com.taobao.weex;

public class WXEnvironment {
    public static String sRemoteDebugProxyUrl = "";
    public static boolean sDebugServerConnectable = false;

    public static boolean isApkDebugable() {
        return false;
    }
}
