/*
 * Turns ACTION_HEADSET_PLUG broadcasts into type-1 peripheral events with an empty sign. The
 * headsetPlugged flag makes an unplug count only after this instance has seen a plug. Any other
 * intent yields null.
 */
package platform.client.app.receiver.peripheral.detector;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.receiver.peripheral.PeripheralBean;

import app.logging.Logger;

public class HeadsetDetector implements PeripheralDetector {

    public boolean headsetPlugged = false;

    @Override
    public PeripheralBean detect(Context context, Intent intent) {
        PeripheralBean res = null;

        boolean headsetPlug = TextUtils.equals(intent.getAction(), Intent.ACTION_HEADSET_PLUG);

        if (headsetPlug) {
            // The state extra is 1 when the headset is plugged in and 0 when it is unplugged, and
            // defaults to 0 when absent.
            int state = intent.getIntExtra("state", 0);

            // An unplug with no recorded plug returns null.
            if (state == 0 && headsetPlugged) {
                headsetPlugged = false;
                Logger.logDebug(()->"拔出耳机");

                res = new PeripheralBean(1, "", "耳机/麦克风", false);
            }

            // Every plug broadcast returns an active bean, even a repeated one; the manager's
            // contains check drops such duplicates.
            if (state == 1) {
                headsetPlugged = true;
                res = new PeripheralBean(1, "", "耳机/麦克风", true);

                // The microphone extra is only logged and does not change the returned bean.
                int microphone = intent.getIntExtra("microphone", 0);
                if (microphone == 0) {
                    Logger.logDebug(()->"耳机插入:没有麦克风");
                } else if (microphone == 1) {
                    Logger.logDebug(()->"耳机插入:有麦克风");
                }
            }
        }

        return res;
    }
}
