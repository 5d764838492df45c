/*
 * Maps USB broadcasts to type-2 peripheral events. An attach or detach with a device extra carries
 * that device's product id as the sign and its name in the label. USB_STATE yields a generic bean
 * whose active flag follows the connected extra. attachedCount and usbAttached gate detach
 * reports, and any other intent returns null.
 */
package platform.client.app.receiver.peripheral.detector;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.quaralia.app.receiver.peripheral.PeripheralBean;

public class UsbDetector implements PeripheralDetector {

    public boolean usbAttached = false;
    public boolean usbConnected = false;
    private int attachedCount = 0;

    @Override
    public PeripheralBean detect(Context context, Intent intent) {
        String actionString = intent.getAction();

        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(actionString)) {
            usbAttached = true;
            // The count rises even if the extra is not a UsbDevice; that case falls through the
            // later checks and returns null.
            attachedCount++;

            Parcelable deviceObj = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (deviceObj instanceof UsbDevice) {
                UsbDevice device = (UsbDevice) deviceObj;
                // The product id becomes a decimal string, so two devices sharing a product id
                // produce the same sign.
                String sign = device.getProductId() + "";
                String name = device.getDeviceName();
                return new PeripheralBean(2, sign, "USB设备：" + name, true);
            }
        }

        // A detach is only reported after an attach seen by this instance; the flag is cleared
        // once every attached device has been detached.
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(actionString) && usbAttached) {
            // Example: two attaches give a count of 2. The first detach leaves 1 with the flag
            // still set, the second gives 0 and clears it, and a third detach is ignored.
            attachedCount = Math.max(0, attachedCount - 1);
            usbAttached = attachedCount > 0;

            Parcelable deviceObj = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (deviceObj instanceof UsbDevice) {
                UsbDevice device = (UsbDevice) deviceObj;
                String sign = device.getProductId() + "";
                String name = device.getDeviceName();
                return new PeripheralBean(2, sign, "USB设备：" + name, false);
            }
        }

        // Every USB_STATE broadcast returns a bean, including repeats of the same state.
        if ("android.hardware.usb.action.USB_STATE".equals(actionString)) {
            boolean connected = intent.getBooleanExtra("connected", false);

            // usbConnected records the last reported state but does not affect the returned bean.
            if (connected) {
                usbConnected = true;
            } else if (usbConnected) {
                usbConnected = false;
            }
            // With an empty sign, a disconnect removes a pending entry only if
            // PeripheralBean.equals matches the earlier connected bean.
            return new PeripheralBean(2, "", "USB设备", connected);
        }

        return null;
    }
}
