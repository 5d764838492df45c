/*
 * Wifi network record: ssid and bssid are fixed at construction, while capabilities and signal
 * strength are added later by setters and stay null and 0 until then.
 */
package com.belrebex.core.common.jsbridge.model;

/**
 * wifi信息
 */
public class WifiInfoVo {
    private String ssid;
    private String bssid;
    private String capabilities;
    private int signalStrength;

    public WifiInfoVo(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }
}
