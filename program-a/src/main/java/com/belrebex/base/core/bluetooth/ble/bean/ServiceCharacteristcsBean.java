/*
 * One characteristic, with flags derived from its GATT property bits.
 */
package com.belrebex.base.core.bluetooth.ble.bean;

/**
 * 蓝牙服务的特征值及其支持的操作
 */
public class ServiceCharacteristcsBean {
    public String uuid;
    /**
     * Created with the bean so callers can set the flags directly.
     */
    public Properties properties = new Properties();

    public static class Properties {
        public boolean read;
        public boolean write;
        public boolean notify;
        public boolean indicate;
    }
}
