/*
 * Drives the peripheral receiver by sending system broadcasts through the application (headset
 * plug, USB attach and detach, Bluetooth connect and adapter off), then checks the toasts, the
 * level-2 dialogs and PeripheralManager.instance.pendingPeripherals. The level and the waiting
 * list are static, shared by every test in the JVM, so the tests that raise the level put it back
 * in a finally block. The headset tests end with an unplug so the next test starts with nothing
 * waiting.
 */
package platform.client.app.receiver.peripheral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;

import com.quaralia.app.receiver.peripheral.PeripheralBean;
import com.quaralia.valvirio.AppApplication;
import com.quaralia.valvirio.Pages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import floatwindow.control.AppletTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Peripherals, under the program's Application, which registers the peripheral receiver at
 * the configured level (app_peripheral_level 1: a toast): a headset plugged in is announced once
 * while it stays in, and again after it was taken out and plugged back.
 */
@RunWith(RobolectricTestRunner.class)
public class PeripheralMonitorJobTest {

    /**
     * State 1 is the standard "plugged in" value of ACTION_HEADSET_PLUG and 0 is "taken out".
     */
    private static Intent headset(int state) {
        return new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state).putExtra("microphone", 1);
    }

    @Test
    public void aPluggedHeadsetIsAnnouncedOnceWhileItStaysIn() {
        Application app = RuntimeEnvironment.getApplication();
        // A precondition: this fails if an earlier test left another level behind, which is why
        // the other tests restore it.
        assertEquals(1, PeripheralManager.peripheralLevel);

        app.sendBroadcast(headset(1));
        // Called after each batch of broadcasts so that the asserts see what the receiver did.
        Pages.idle();
        assertEquals("检测到外设接入：耳机/麦克风", ShadowToast.getTextOfLatestToast());
        // A baseline rather than a fixed count, since earlier tests may already have shown toasts;
        // the later checks are relative to it.
        int shown = ShadowToast.shownToastCount();

        // the same device again, still plugged: no second announcement
        app.sendBroadcast(headset(1));
        Pages.idle();
        assertEquals(shown, ShadowToast.shownToastCount());

        app.sendBroadcast(headset(0));
        Pages.idle();
        // The unplug must empty the waiting list; only then is the replug below announced again
        // (shown + 1).
        assertTrue(PeripheralManager.instance.pendingPeripherals.isEmpty());
        app.sendBroadcast(headset(1));
        Pages.idle();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        // Leaves nothing waiting for the tests that follow.
        app.sendBroadcast(headset(0));
        Pages.idle();
    }

    /** At level 2 a headset plugged in while no screen is left waits for one, the receiver going on. */
    @Test
    public void atLevelTwoADevicePluggedWithNoScreenLeftWaits() {
        Application app = RuntimeEnvironment.getApplication();
        ((AppApplication) app).loadProviders();
        // With no activity left, a level-2 device has no screen for its dialog and so stays in the
        // list.
        AppletTaskManager.finishAllActivities();
        int level = PeripheralManager.peripheralLevel;
        PeripheralManager.peripheralLevel = 2;
        try {
            app.sendBroadcast(headset(1));
            Pages.idle();
            assertEquals(1, PeripheralManager.instance.pendingPeripherals.size());
        } finally {
            PeripheralManager.peripheralLevel = level;
            // In finally so the entry is removed even when the assert fails.
            app.sendBroadcast(headset(0));
            Pages.idle();
        }
    }

    /** At level 2 (a dialog) the devices still waiting are tipped in turn, each once. */
    @Test
    public void atLevelTwoEachWaitingDeviceIsTippedInTurn() {
        // the started program's plugins (the ejs one keeps the activity stack the dialog goes on)
        ((AppApplication) RuntimeEnvironment.getApplication()).loadProviders();
        // A live activity on which the level-2 dialogs can open.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        List<PeripheralBean> pending = PeripheralManager.instance.pendingPeripherals;
        for (String name : new String[]{"甲", "乙", "丙"}) {
            // Added straight to the list, bypassing the receiver, so that three devices are
            // waiting at once.
            pending.add(new PeripheralBean(2, name, name, true));
        }
        int level = PeripheralManager.peripheralLevel;
        PeripheralManager.peripheralLevel = 2;
        List<String> tipped = new ArrayList<>();
        try {
            // Starts the chain. Each pass of the loop reads the newest dialog's announcement and
            // taps "继续使用" to move to the next, so a device tipped twice or skipped changes the
            // list checked at the end.
            PeripheralManager.instance.tipNextPeripheral(null);
            for (int i = 0; i < 3; i++) {
                Pages.idle();
                View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                List<String> texts = new ArrayList<>();
                Pages.texts(dialog, texts);
                texts.stream().filter(t -> t.startsWith("检测到外设接入：")).forEach(tipped::add);
                Pages.tap(dialog, "继续使用");
            }
        } finally {
            PeripheralManager.peripheralLevel = level;
            // Cleared by hand because these entries never went through a plug or unplug.
            pending.clear();
            screen.destroy();
        }
        assertEquals(Arrays.asList("检测到外设接入：甲", "检测到外设接入：乙", "检测到外设接入：丙"), tipped);
    }

    private static Intent usb(String action, int productId) {
        // The device name is built from the id, so id 1 gives "/dev/bus/usb/001/001" and id 2
        // gives "/dev/bus/usb/001/002", and the two devices stay distinct.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/00" + productId);
        ReflectionHelpers.setField(device, "mProductId", productId);
        return new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device);
    }

    /** Two USB devices plugged in, then taken out one after the other: both leave the waiting list. */
    @Test
    public void twoUsbDevicesTakenOutOneAfterTheOtherAreBothForgotten() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(usb(UsbManager.ACTION_USB_DEVICE_ATTACHED, 1));
        app.sendBroadcast(usb(UsbManager.ACTION_USB_DEVICE_ATTACHED, 2));
        Pages.idle();
        // Both attaches are sent before one idle, and each must still leave its own entry.
        assertEquals(2, PeripheralManager.instance.pendingPeripherals.size());

        app.sendBroadcast(usb(UsbManager.ACTION_USB_DEVICE_DETACHED, 1));
        app.sendBroadcast(usb(UsbManager.ACTION_USB_DEVICE_DETACHED, 2));
        Pages.idle();
        // Checks that the second detach does not get lost after the first.
        assertTrue(PeripheralManager.instance.pendingPeripherals.isEmpty());
    }

    @Test
    public void aBluetoothDeviceIsAnnouncedAndForgottenWhenBluetoothGoesOff() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that the receiver may read the device's name set below.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("车载蓝牙");

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        Pages.idle();
        // The expected text carries the name given at 282, in parentheses.
        assertEquals("检测到外设接入：蓝牙设备：未知蓝牙设备(车载蓝牙)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PeripheralManager.instance.pendingPeripherals.size());

        // Turning the adapter off must drop every Bluetooth entry, not just one device.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        Pages.idle();
        assertTrue(PeripheralManager.instance.pendingPeripherals.isEmpty());
    }
}
