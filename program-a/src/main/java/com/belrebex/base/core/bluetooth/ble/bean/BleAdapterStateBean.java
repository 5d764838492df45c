/*
 * Adapter on/off and scanning flags returned to the page by getAdapterState.
 */
package com.belrebex.base.core.bluetooth.ble.bean;

/**
 * 蓝牙适配器状态
 */
public class BleAdapterStateBean {
    public boolean discovering;
    public boolean available;
}
