/*
 * Runs the start-up update check against a stub server and checks both the release it returns and
 * the red-dot flag it leaves set.
 */
package com.belrebex.qoffice.upgrade;

import android.app.Application;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.component.ApplicationContext;
import com.belrebex.protocol.baasappupgrade.UpgradeVerDetail;
import com.galsania.stubs.aace.AaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start-up update check finds the newer release (versions compare number by number, so
 * 1.10.0 is newer than 1.2.1) and keeps it for the settings' red dot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeCheckTest {
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        ApplicationContext.setInstance(RuntimeEnvironment.getApplication());
        // Port 0 lets the stub take a free port, which is then given to ConnectHolder as the
        // server address.
        server = AaceServer.start(0);
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
    }

    @After
    public void tearDown() {
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    @Test
    public void newerReleaseIsOfferedAndRemembered() {
        // blockingFirst waits for the check's first answer.
        UpgradeVerDetail detail = new UpgradeManager().checkUpdate().blockingFirst();
        assertEquals("1.10.0", detail.getAppVersion());
        assertTrue(detail.getDownloadUrl().endsWith("app-1.10.0.apk"));
        // The red-dot flag stays set after the check, for the settings screen to read.
        assertTrue(UpgradeUtil.showUpgradeRedDot());
    }
}
