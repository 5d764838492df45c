/*
 * Contract each detector implements; PeripheralManager tries them in order and keeps the first
 * non-null bean.
 */
package platform.client.app.receiver.peripheral.detector;

import android.content.Context;
import android.content.Intent;

import com.quaralia.app.receiver.peripheral.PeripheralBean;

public interface PeripheralDetector {

    /**
     * 根据广播识别外设状态变化，无法识别时返回 null
     */
    PeripheralBean detect(Context context, Intent intent);
}
