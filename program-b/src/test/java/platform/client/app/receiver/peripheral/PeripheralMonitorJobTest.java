package platform.client.app.receiver.peripheral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.quaralia.valvirio.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J47 (peripherals), under the program's Application, which registers the peripheral receiver at
 * the configured level (app_peripheral_level 1: a toast): a headset plugged in is announced once
 * while it stays in, and again after it was taken out and plugged back.
 */
@RunWith(RobolectricTestRunner.class)
public class PeripheralMonitorJobTest {

    private static Intent headset(int state) {
        return new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state).putExtra("microphone", 1);
    }

    @Test
    public void aPluggedHeadsetIsAnnouncedOnceWhileItStaysIn() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, PeripheralManager.peripheralLevel);

        app.sendBroadcast(headset(1));
        Pages.idle();
        assertEquals("检测到外设接入：耳机/麦克风", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();

        // the same device again, still plugged: no second announcement
        app.sendBroadcast(headset(1));
        Pages.idle();
        assertEquals(shown, ShadowToast.shownToastCount());

        app.sendBroadcast(headset(0));
        Pages.idle();
        assertTrue(PeripheralManager.instance.pendingPeripherals.isEmpty());
        app.sendBroadcast(headset(1));
        Pages.idle();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        app.sendBroadcast(headset(0));
        Pages.idle();
    }

    @Test
    public void aBluetoothDeviceIsAnnouncedAndForgottenWhenBluetoothGoesOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("车载蓝牙");

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        Pages.idle();
        assertEquals("检测到外设接入：蓝牙设备：未知蓝牙设备(车载蓝牙)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, PeripheralManager.instance.pendingPeripherals.size());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        Pages.idle();
        assertTrue(PeripheralManager.instance.pendingPeripherals.isEmpty());
    }
}
