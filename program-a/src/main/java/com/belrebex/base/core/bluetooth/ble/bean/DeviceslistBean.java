/*
 * Wraps the system's GATT-connected devices for getConnectedDevices.
 */
package com.belrebex.base.core.bluetooth.ble.bean;

import java.util.List;

/**
 * 蓝牙设备列表
 */
public class DeviceslistBean {
    public List<BleToothScanResultBean> devices;
}
