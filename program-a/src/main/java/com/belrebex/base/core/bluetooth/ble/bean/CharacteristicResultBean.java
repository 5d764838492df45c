/*
 * Filled by the client from a read or changed characteristic.
 */
package com.belrebex.base.core.bluetooth.ble.bean;

/**
 * 特征值读取或变化的结果，value 为16进制字符串
 */
public class CharacteristicResultBean {
    public String deviceId;
    public String serviceId;
    public String characteristicId;
    public String value;
}
