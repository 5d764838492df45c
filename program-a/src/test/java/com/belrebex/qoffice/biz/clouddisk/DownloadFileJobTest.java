/*
 * Checks a single download from start to reader. A plain FragmentActivity calls startForUrl, and
 * the intent it starts is used to build the real DownloadFileActivity. Tapping 下载 then fetches the
 * file from a local CodeHttpServer, and the test waits for ReaderFragment before comparing bytes.
 * setUp writes the file to serve, starts both servers and logs account 100001 into organisation
 * 1001. tearDown shuts these down again.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.download.ReaderFragment;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.stubs.aace.CodeHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloading a file: DownloadFileActivity for a file's address shows the download screen, the
 * download button fetches it from the stand-in HTTP server into the disk folder, and the reader
 * replaces the download screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileJobTest {
    private AaceServer aace;
    private CodeHttpServer http;
    /**
     * The file being served; its length is passed to startForUrl as the expected size.
     */
    private File served;

    @Before
    public void setUp() throws Exception {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
        File dir = Files.createTempDirectory("files").toFile();
        served = new File(dir, "plan.txt");
        Files.write(served.toPath(), "季度计划\n第一周：立项\n".getBytes(StandardCharsets.UTF_8));
        // Names the folder that holds plan.txt for the HTTP server; it is set before that server
        // starts and cleared in tearDown.
        System.setProperty("http.files", dir.getAbsolutePath());
        // Port 0 is passed to AaceServer.start, and the actual port is read back with getPort.
        aace = AaceServer.start(0);
        http = CodeHttpServer.start(aace, 0);
        // Points the long connection at the local AaceServer before the login below uses it.
        ConnectHolder.get().setAllotSrv("127.0.0.1", aace.getPort(), -1);
        AccountManager.getInstance().firstHandleLogin("100001", "100001", "", "tok-100001", "");
        AccountManager.getInstance().setCurrentOrgId(1001);
        // Any result other than 0 fails setUp, so no test runs without a live login.
        assertEquals(0, IMLoginClient.get().uidTokenLogin("100001", "tok-100001", "1.2.1", 1, -1, new GuardDevice(), new LoginStruct()));
    }

    @After
    public void tearDown() {
        ConnectHolder.get().shutdownConnect();
        http.close();
        aace.close();
        System.clearProperty("http.files");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 rounds of 25 ms, about 5 seconds, and idles the main looper each round
        // so that posted UI work, such as the fragment swap, can run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a condition met on the last round
        // still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Button findButton(View view, String text) {
        // contentEquals compares against the button's CharSequence directly; when no button
        // matches, null is returned.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean showsReader(FragmentActivity activity) {
        // Every attached fragment is scanned, so a ReaderFragment counts wherever it sits.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReaderFragment) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFileIsDownloadedThenShownInTheReader() throws Exception {
        String url = http.baseUrl() + "files/plan.txt";
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        DownloadFileActivity.startForUrl(host, url, "plan.txt", served.length());
        Intent intent = shadowOf(host).getNextStartedActivity();
        DownloadFileActivity activity = Robolectric.buildActivity(DownloadFileActivity.class, intent).setup().get();

        Button download = findButton(activity.getWindow().getDecorView(), "下载");
        com.galsania.yiyang.testing.Launcher.tap(download);
        // The local path is built from the same name and URL that startForUrl was given.
        File local = new File(DiskUtils.getFilePathByUrl("plan.txt", url));
        waitFor(() -> showsReader(activity));
        // A byte-for-byte comparison, so the multi-line UTF-8 text must arrive unchanged.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(local.toPath()));
    }
}
