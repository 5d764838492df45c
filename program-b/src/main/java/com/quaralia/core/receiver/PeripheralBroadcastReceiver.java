/*
 * Keeps one static receiver and a static list of listeners for peripheral broadcasts. register
 * creates and registers the receiver once with two filters. onReceive passes each broadcast to
 * every listener in the list, and unregister removes the receiver and clears the field. Listeners
 * are added to and removed from the list directly.
 */
package com.quaralia.core.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One app-wide receiver for peripheral broadcasts (SD card, headset, USB, Bluetooth): each
 * broadcast goes to every registered listener.
 */
public class PeripheralBroadcastReceiver extends FrmBroadcastReceiver {

    /**
     * The list outlives unregister, so listeners stay attached across an unregister and a later
     * register.
     */
    public static final List<OnReceiveListener> listeners = new ArrayList<>();

    public static PeripheralBroadcastReceiver receiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The loop iterates over a copy, so a listener can add or remove listeners during dispatch
        // without a ConcurrentModificationException; listeners are called in the order they were
        // added.
        for (OnReceiveListener listener : new ArrayList<>(listeners)) {
            listener.onReceive(context, intent);
        }
    }

    public static void register(Context context) {
        // Repeated calls do nothing, so the receiver is registered at most once.
        if (receiver != null) {
            return;
        }
        receiver = new PeripheralBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // The same object is registered under two filters, and a single unregisterReceiver call
        // removes both.
        context.registerReceiver(receiver, filter);
        // Media broadcasts carry a file: URI, so they need a filter with that scheme.
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mediaFilter.addDataScheme("file");
        context.registerReceiver(receiver, mediaFilter);
    }

    public static void unregister(Context context) {
        if (receiver != null) {
            // Clearing the field lets a later register create and register a new receiver.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
