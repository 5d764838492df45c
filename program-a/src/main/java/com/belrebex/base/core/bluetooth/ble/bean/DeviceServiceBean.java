/*
 * One GATT service as listed by getBLEDeviceServices.
 */
package com.belrebex.base.core.bluetooth.ble.bean;

/**
 * 蓝牙设备的服务
 */
public class DeviceServiceBean {
    public String uuid;
    public boolean isPrimary;
}
