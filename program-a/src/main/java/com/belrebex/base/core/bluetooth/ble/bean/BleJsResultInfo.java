/*
 * Generic envelope that pairs a result code with a payload of any type for the page.
 */
package com.belrebex.base.core.bluetooth.ble.bean;

/**
 * 蓝牙调用结果：返回给小程序页面的 code 和 data
 */
public class BleJsResultInfo<T> {
    public int code;
    public T data;

    public BleJsResultInfo() {
    }

    public BleJsResultInfo(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
