/*
 * Listener with empty defaults, called by the client from its per-device GATT callback; the last
 * argument is that callback object.
 */
package com.belrebex.base.core.bluetooth.ble.callback;

import com.belrebex.base.core.bluetooth.ble.bean.CharacteristicResultBean;

/**
 * 特征值读、写、变化的回调，按需覆写
 */
public class CharacterListerImp {

    public void onCharacteristicRead(CharacteristicResultBean characteristicResultBean, Object gattCallback) {
    }

    /**
     * isSuccess is true only when the status is GATT_SUCCESS.
     */
    public void onCharacteristicWrite(boolean isSuccess, Object gattCallback) {
    }

    public void onCharacteristicChanged(CharacteristicResultBean characteristicResultBean, Object gattCallback) {
    }
}
