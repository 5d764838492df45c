/*
 * Parameters a page sends for BLE calls; deviceId is the device address, and the other ids are
 * UUID strings.
 */
package com.belrebex.base.core.bluetooth.ble.bean;

/**
 * 小程序页面传入的蓝牙参数
 */
public class BleCallBackBean {
    public String deviceId;
    public String serviceId;
    public String characteristicId;
    /** 写入的值，16进制字符串 */
    public String value;
    /**
     * Turns notifications on (true) or off in notifyBLECharacteristicValueChange.
     */
    public boolean state;
    public boolean connected;
    public String[] services;
    public boolean allowDuplicatesKey;
}
