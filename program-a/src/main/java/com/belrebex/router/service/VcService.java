package com.belrebex.router.service;

/**
 * The video conference device module, looked up under the key "vc".
 */
public interface VcService {

    /**
     * Opens the monitor of a device; params is the page's whole parameter string.
     */
    void openMonitor(String deviceCode, String params);
}
