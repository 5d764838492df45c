/*
 * Static entry points that turn BLE requests from mini-program pages into calls on one shared
 * BlueToothManagerClient, which holds the adapter, the scan results and the open GATT connections.
 * Reads, writes and notification changes first register a CharacterListerImp on the client, so
 * their replies arrive through that listener rather than as return values. Service and
 * characteristic queries copy Android GATT objects into plain beans for the page.
 */
package com.belrebex.base.core.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.support.v4.app.FragmentActivity;

import com.belrebex.base.core.bluetooth.ble.bean.BleAdapterStateBean;
import com.belrebex.base.core.bluetooth.ble.bean.BleCallBackBean;
import com.belrebex.base.core.bluetooth.ble.bean.DeviceServiceBean;
import com.belrebex.base.core.bluetooth.ble.bean.DeviceslistBean;
import com.belrebex.base.core.bluetooth.ble.bean.ServiceCharacteristcsBean;
import com.belrebex.base.core.bluetooth.ble.callback.CharacterListerImp;
import com.belrebex.base.core.bluetooth.service.BlueToothManagerClient;

import java.util.ArrayList;

/**
 * 小程序低功耗蓝牙接口的入口
 */
public class BlueToothManager {
    /**
     * Shared by every call and every activity; created lazily by client().
     */
    private static BlueToothManagerClient sClient;

    /**
     * Only the activity of the first call is used, and the client keeps just its application
     * context, so later activities do not replace it.
     */
    private static BlueToothManagerClient client(FragmentActivity activity) {
        if (sClient == null) {
            sClient = new BlueToothManagerClient(activity);
        }
        return sClient;
    }

    /**
     * Passing false leaves the adapter untouched.
     */
    @SuppressWarnings("deprecation")
    public static void openAdapter(FragmentActivity activity, boolean enable) {
        if (enable) {
            client(activity).getAdapter().enable();
        }
    }

    /**
     * Closes every GATT connection first, since close treats an empty id as all devices, then
     * turns the adapter off only when disable is true.
     */
    @SuppressWarnings("deprecation")
    public static void closeAdapter(FragmentActivity activity, boolean disable) {
        BlueToothManagerClient client = client(activity);
        client.close("");
        if (disable) {
            client.getAdapter().disable();
        }
    }

    /**
     * available is false when the device has no adapter or it is off; discovering is the client's
     * own flag from its last start or stop.
     */
    public static BleAdapterStateBean getAdapterState(FragmentActivity activity) {
        BlueToothManagerClient client = client(activity);
        BleAdapterStateBean bean = new BleAdapterStateBean();
        bean.available = client.getAdapter() != null && client.getAdapter().isEnabled();
        bean.discovering = client.isDiscovering();
        return bean;
    }

    public static void startDevicesDiscovery(FragmentActivity activity, BleCallBackBean params) {
        client(activity).startDiscovery();
    }

    public static void stopDevicesDiscovery(FragmentActivity activity) {
        client(activity).stopDiscovery();
    }

    /**
     * Hands the lister a snapshot of the devices found so far, synchronously.
     */
    public static void getBluetoothDevices(FragmentActivity activity, BlueToothManagerClient.ScanDeviceLister lister) {
        lister.getDeviceList(client(activity).getFoundDevices());
    }

    public static DeviceslistBean getConnectedDevices(FragmentActivity activity) {
        DeviceslistBean bean = new DeviceslistBean();
        bean.devices = client(activity).getConnectedDevices();
        return bean;
    }

    /**
     * The connection opens asynchronously, and services are discovered only after the client's
     * callback reports the connected state.
     */
    public static void createBLEConnection(FragmentActivity activity, String deviceId) {
        client(activity).connect(deviceId);
    }

    public static void closeBLEConnection(FragmentActivity activity, String deviceId) {
        client(activity).close(deviceId);
    }

    /**
     * Returns an empty list when no GATT is open for deviceId; entries appear only once the
     * service discovery started on connect has run.
     */
    public static ArrayList<DeviceServiceBean> getBLEDeviceServices(FragmentActivity activity, String deviceId) {
        ArrayList<DeviceServiceBean> list = new ArrayList<>();
        BluetoothGatt gatt = client(activity).getGatt(deviceId);
        if (gatt != null) {
            for (BluetoothGattService service : gatt.getServices()) {
                DeviceServiceBean bean = new DeviceServiceBean();
                bean.uuid = service.getUuid().toString();
                // isPrimary is true only for SERVICE_TYPE_PRIMARY; secondary services are still
                // listed.
                bean.isPrimary = service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY;
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * serviceId must be a UUID string, or UUID.fromString throws; an unknown device or service
     * yields an empty list.
     */
    public static ArrayList<ServiceCharacteristcsBean> getBLEDeviceCharacteristics(FragmentActivity activity, String deviceId, String serviceId) {
        ArrayList<ServiceCharacteristcsBean> list = new ArrayList<>();
        BluetoothGatt gatt = client(activity).getGatt(deviceId);
        BluetoothGattService service = gatt == null ? null : gatt.getService(java.util.UUID.fromString(serviceId));
        if (service != null) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                ServiceCharacteristcsBean bean = new ServiceCharacteristcsBean();
                bean.uuid = characteristic.getUuid().toString();
                int properties = characteristic.getProperties();
                bean.properties.read = (properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
                // write covers both write types, so a characteristic with only
                // PROPERTY_WRITE_NO_RESPONSE still reports write as true.
                bean.properties.write = (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0;
                bean.properties.notify = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                bean.properties.indicate = (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Needs a GATT already opened for params.deviceId; the value arrives later in
     * lister.onCharacteristicRead.
     */
    public static void readBLECharacteristicValue(FragmentActivity activity, BleCallBackBean params, CharacterListerImp lister) {
        BlueToothManagerClient client = client(activity);
        BluetoothGattCharacteristic characteristic = client.getCharacteristic(params.deviceId, params.serviceId, params.characteristicId);
        // Set before the request so its reply goes to this lister; the client holds one lister for
        // all devices, so each call replaces the last.
        client.setCharacterLister(lister);
        client.getGatt(params.deviceId).readCharacteristic(characteristic);
    }

    @SuppressWarnings("deprecation")
    public static void writeBLECharacteristicValue(FragmentActivity activity, BleCallBackBean params, CharacterListerImp lister) {
        BlueToothManagerClient client = client(activity);
        BluetoothGattCharacteristic characteristic = client.getCharacteristic(params.deviceId, params.serviceId, params.characteristicId);
        client.setCharacterLister(lister);
        // params.value is hex, for example "01 ff" becomes the two bytes 0x01 and 0xff.
        characteristic.setValue(BlueToothUtils.hexToBytes(params.value));
        client.getGatt(params.deviceId).writeCharacteristic(characteristic);
    }

    public static void notifyBLECharacteristicValueChange(FragmentActivity activity, BleCallBackBean params, CharacterListerImp lister) {
        BlueToothManagerClient client = client(activity);
        BluetoothGattCharacteristic characteristic = client.getCharacteristic(params.deviceId, params.serviceId, params.characteristicId);
        client.setCharacterLister(lister);
        // params.state chooses between enabling and disabling notifications.
        client.setNotify(params.deviceId, characteristic, params.state);
    }

    /**
     * Always enables notifications and skips the call when the characteristic is not found; it
     * sets no listener, so changes go to whichever listener was set last.
     */
    public static void onblecharacteristicvaluechange(FragmentActivity activity, BleCallBackBean params) {
        BlueToothManagerClient client = client(activity);
        BluetoothGattCharacteristic characteristic = client.getCharacteristic(params.deviceId, params.serviceId, params.characteristicId);
        if (characteristic != null) {
            client.setNotify(params.deviceId, characteristic, true);
        }
    }

    /**
     * Opens a connection for true and closes only this device's connection for false.
     */
    public static void onbleconnectionstatechange(FragmentActivity activity, String deviceId, boolean connected) {
        BlueToothManagerClient client = client(activity);
        if (connected) {
            client.connect(deviceId);
        } else {
            client.close(deviceId);
        }
    }
}
