package platform.client.app.receiver.peripheral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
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
}
