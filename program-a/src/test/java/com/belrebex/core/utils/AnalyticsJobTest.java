package com.belrebex.core.utils;

import android.content.Intent;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.personalnote.RemindFrequencyActivity;
import com.galsania.stubs.aace.AaceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/**
 * Usage analytics: the start sends the install dot (no login needed) with the configured project
 * id put in; each screen of a logged-in user sends its page-enter and page-leave dots through the
 * router's "app" analytics service to the AACE stand-in, and a logged-out user's screens send none.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {
    private AaceServer server;

    @Before
    public void setUp() throws Exception {
        server = AaceServer.start(0);
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getPort(), -1);
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
    }

    @After
    public void tearDown() {
        ConnectHolder.get().shutdownConnect();
        server.close();
    }

    /** Waits (up to 10 s) until the stand-in has counted the event id this many times. */
    private void awaitDots(String eventId, int count) throws InterruptedException {
        for (int i = 0; i < 200 && server.dotCount(eventId) < count; i++) {
            Thread.sleep(50);
        }
        assertEquals(eventId, count, server.dotCount(eventId));
    }

    private static ActivityController<RemindFrequencyActivity> openScreen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RemindFrequencyActivity.class);
        return Robolectric.buildActivity(RemindFrequencyActivity.class, start).setup();
    }

    @Test
    public void installAndPageDotsReachTheServer() throws Exception {
        awaitDots("APP#INSTALL#222", 1);

        // logged out: the screen's dots are not sent
        openScreen().pause().stop().destroy();

        AccountManager.getInstance().firstHandleLogin("100001", "100001", "", "tok-100001", "");
        AccountManager.getInstance().setCurrentOrgId(1001);
        ActivityController<RemindFrequencyActivity> screen = openScreen();
        awaitDots("APP#PAGE#ENTER#RemindFrequencyActivity", 1);
        screen.pause().stop().destroy();
        awaitDots("APP#PAGE#LEAVE#RemindFrequencyActivity", 1);
    }
}
