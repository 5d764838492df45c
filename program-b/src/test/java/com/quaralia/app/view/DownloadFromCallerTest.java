package com.quaralia.app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.galsania.stubs.rest.EcApi;
import com.galsania.stubs.rest.RestServer;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.quaralia.app.presenter.DownloadPresenter;
import com.quaralia.valvirio.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.common2.StorageDirs;
import app.contact.ContactStandIn;

/**
 * J35 from its caller (another module or H5 io.downloadFile: "valvirio.provider.openNewPage",
 * goDownloadFile) under the program's Application: a download stopped half-way keeps its
 * breakpoint; opened again it fetches only the rest from the stand-in (Range), shows the progress
 * and, with autoopen, hands the file to the viewer for its type.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFromCallerTest {

    private static DownloadActivity open(Application app, String url, String autoStart) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("method", "goDownloadFile");
        params.put("url", url);
        params.put("filename", "manual.txt");
        params.put("type", "txt");
        params.put("autoopen", "1");
        params.put("autostart", autoStart);
        ContactStandIn.call("valvirio.provider.openNewPage", params);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(DownloadActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadActivity.class, page).setup().get();
    }

    @Test
    public void aStoppedDownloadGoesOnFromItsBreakpoint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the plugins the start registers once the privacy terms are agreed to (WplInitActivity)
        ((AppApplication) app).loadProviders();
        RestServer server = ContactStandIn.signIn("zhangsan", "Zs123456");
        ShadowStatFs.registerStats(StorageDirs.getBaseDir(), 1024, 1024, 1024);
        // FileProvider keeps the folders of the first Application of the JVM (each test has its own)
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        String url = server.baseUrl() + "/files/manual.txt";
        byte[] served = EcApi.file(server, "manual.txt");
        int half = served.length / 2;

        // the first visit stopped after half the file: its bytes on disk and OkDownload's breakpoint
        DownloadActivity first = open(app, url, "0");
        DownloadTask task = ((DownloadPresenter) first.presenter).getTask();
        first.finish();
        File file = task.getFile();
        file.getParentFile().mkdirs();
        byte[] kept = new byte[half];
        Arrays.fill(kept, (byte) 'x');
        Files.write(file.toPath(), kept);
        BreakpointInfo info = OkDownload.with().breakpointStore().createAndInsert(task);
        info.addBlock(new BlockInfo(0, served.length, half));
        OkDownload.with().breakpointStore().update(info);

        DownloadActivity again = open(app, url, "1");
        for (int i = 0; i < 500 && again.binding.ntvDownloadOpen.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, again.binding.ntvDownloadOpen.getVisibility());
        byte[] whole = Files.readAllBytes(file.toPath());
        assertArrayEquals(kept, Arrays.copyOf(whole, half));
        assertArrayEquals(Arrays.copyOfRange(served, half, served.length), Arrays.copyOfRange(whole, half, whole.length));

        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("text/plain", viewer.getType());
    }
}
