/*
 * One scanned device, keyed by its address; advertisData holds the scan record in hex.
 */
package com.belrebex.base.core.bluetooth.ble.bean;

/**
 * 搜寻到的蓝牙设备
 */
public class BleToothScanResultBean {
    public String name;
    public String deviceId;
    public int RSSI;
    public String advertisData;
}
