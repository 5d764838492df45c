/*
 * Owns the BLE state behind BlueToothManager: the default adapter, a scan callback that fills a
 * map of found devices, and one GATT connection per device id with its last reported state. Each
 * connection gets its own GattCallback, which records state changes, starts service discovery on
 * connect, and forwards read, write and change events to the single shared CharacterListerImp.
 * close removes entries from both connection maps together.
 */
package com.belrebex.base.core.bluetooth.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.belrebex.base.core.bluetooth.BlueToothUtils;
import com.belrebex.base.core.bluetooth.ble.bean.BleToothScanResultBean;
import com.belrebex.base.core.bluetooth.ble.bean.CharacteristicResultBean;
import com.belrebex.base.core.bluetooth.ble.callback.CharacterListerImp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 持有蓝牙适配器、搜寻到的设备和 GATT 连接
 */
public class BlueToothManagerClient {
    /**
     * Descriptor that setNotify writes to turn notifications or indications on or off at the
     * peripheral.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface ScanDeviceLister {
        void getDeviceList(List<BleToothScanResultBean> toothParamsList);
    }

    private final Context mContext;
    private final BluetoothAdapter mAdapter;
    /**
     * Keyed by address, so a device that advertises again replaces its entry but keeps the
     * position of its first sighting.
     */
    private final Map<String, BleToothScanResultBean> mFoundDevices = new LinkedHashMap<>();
    /**
     * One GATT per device id, added by connect and removed by close.
     */
    private final Map<String, BluetoothGatt> mGatts = new LinkedHashMap<>();
    /**
     * Last state from onConnectionStateChange; a device has no entry until its first report, and
     * connect treats that like connected.
     */
    private final Map<String, Boolean> mConnected = new LinkedHashMap<>();
    private boolean mDiscovering;
    /**
     * One listener for all devices, replaced by each setCharacterLister call.
     */
    private CharacterListerImp mCharacterLister;

    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            BleToothScanResultBean bean = new BleToothScanResultBean();
            bean.deviceId = device.getAddress();
            bean.name = device.getName();
            bean.RSSI = rssi;
            bean.advertisData = BlueToothUtils.bytesToHex(scanRecord);
            // The scan calls back once per advertisement, so put overwrites the entry rather than
            // adding a duplicate.
            mFoundDevices.put(bean.deviceId, bean);
        }
    };

    public BlueToothManagerClient(Context context) {
        // Keeps the application context, so the client held statically by BlueToothManager does
        // not keep an activity alive.
        mContext = context.getApplicationContext();
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public BluetoothAdapter getAdapter() {
        return mAdapter;
    }

    public boolean isDiscovering() {
        return mDiscovering;
    }

    @SuppressWarnings("deprecation")
    public void startDiscovery() {
        // The flag follows startLeScan's result, so a refused scan leaves it false.
        mDiscovering = mAdapter.startLeScan(mScanCallback);
    }

    @SuppressWarnings("deprecation")
    public void stopDiscovery() {
        mAdapter.stopLeScan(mScanCallback);
        mDiscovering = false;
    }

    public List<BleToothScanResultBean> getFoundDevices() {
        return new ArrayList<>(mFoundDevices.values());
    }

    public List<BleToothScanResultBean> getConnectedDevices() {
        List<BleToothScanResultBean> list = new ArrayList<>();
        // Asks the system for devices connected over GATT; these beans carry only the address and
        // name.
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
            BleToothScanResultBean bean = new BleToothScanResultBean();
            bean.deviceId = device.getAddress();
            bean.name = device.getName();
            list.add(bean);
        }
        return list;
    }

    public void connect(String deviceId) {
        // An existing GATT is kept unless its last reported state is disconnected; for example,
        // after onConnectionStateChange stores false, the old GATT is closed and a new one is
        // opened.
        if (mGatts.containsKey(deviceId)) {
            if (mGatts.get(deviceId) != null && !Boolean.FALSE.equals(mConnected.get(deviceId))) {
                return;
            }
            close(deviceId);
        }
        BluetoothDevice device = mAdapter.getRemoteDevice(deviceId);
        mGatts.put(deviceId, device.connectGatt(mContext, false, new GattCallback(deviceId)));
    }

    public void close(String deviceId) {
        List<String> ids = new ArrayList<>();
        // A null or empty id closes every connection; closeAdapter relies on this by passing an
        // empty string.
        if (deviceId == null || deviceId.length() == 0) {
            ids.addAll(mGatts.keySet());
        } else {
            ids.add(deviceId);
        }
        for (String id : ids) {
            BluetoothGatt gatt = mGatts.remove(id);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            // Cleared even when no GATT was stored, so a later connect starts fresh.
            mConnected.remove(id);
        }
    }

    public BluetoothGatt getGatt(String deviceId) {
        return mGatts.get(deviceId);
    }

    public boolean isConnected(String deviceId) {
        return Boolean.TRUE.equals(mConnected.get(deviceId));
    }

    public BluetoothGattCharacteristic getCharacteristic(String deviceId, String serviceId, String characteristicId) {
        BluetoothGatt gatt = mGatts.get(deviceId);
        // Null when the device has no GATT or the service is not there; both ids must be UUID
        // strings, or fromString throws.
        if (gatt == null || gatt.getService(UUID.fromString(serviceId)) == null) {
            return null;
        }
        return gatt.getService(UUID.fromString(serviceId)).getCharacteristic(UUID.fromString(characteristicId));
    }

    public void setCharacterLister(CharacterListerImp lister) {
        mCharacterLister = lister;
    }

    /**
     * False when no GATT is open or the local notification switch fails; true means the descriptor
     * write was issued, or that the characteristic has no configuration descriptor.
     */
    public boolean setNotify(String deviceId, BluetoothGattCharacteristic characteristic, boolean enable) {
        BluetoothGatt gatt = mGatts.get(deviceId);
        if (gatt == null || !gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            // Indication is chosen only when NOTIFY is absent and INDICATE is present; a
            // characteristic with both gets notifications.
            boolean indicateOnly = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            descriptor.setValue(enable ? (indicateOnly ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    /**
     * Copies the characteristic's current value as hex; serviceId is null when the characteristic
     * has no parent service.
     */
    private CharacteristicResultBean toResult(String deviceId, BluetoothGattCharacteristic characteristic) {
        CharacteristicResultBean bean = new CharacteristicResultBean();
        bean.deviceId = deviceId;
        bean.serviceId = characteristic.getService() == null ? null : characteristic.getService().getUuid().toString();
        bean.characteristicId = characteristic.getUuid().toString();
        bean.value = BlueToothUtils.bytesToHex(characteristic.getValue());
        return bean;
    }

    /**
     * Bound to one device id, so its events carry the id the connection was opened for.
     */
    private class GattCallback extends BluetoothGattCallback {
        private final String mDeviceId;

        GattCallback(String deviceId) {
            mDeviceId = deviceId;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            boolean connected = newState == BluetoothProfile.STATE_CONNECTED;
            // Any state other than STATE_CONNECTED is stored as false, which makes the next
            // connect reopen the link.
            mConnected.put(mDeviceId, connected);
            if (connected) {
                // Services are discovered on every connect, so later service and characteristic
                // lookups can find them.
                gatt.discoverServices();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (mCharacterLister != null) {
                mCharacterLister.onCharacteristicRead(toResult(mDeviceId, characteristic), this);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (mCharacterLister != null) {
                // The status is reduced to success or failure, and the written value is not passed
                // on.
                mCharacterLister.onCharacteristicWrite(status == BluetoothGatt.GATT_SUCCESS, this);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (mCharacterLister != null) {
                mCharacterLister.onCharacteristicChanged(toResult(mDeviceId, characteristic), this);
            }
        }
    }
}
