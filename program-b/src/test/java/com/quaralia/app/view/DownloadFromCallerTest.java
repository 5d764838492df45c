package com.quaralia.app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;

import androidx.core.content.FileProvider;

import com.galsania.stubs.rest.EcApi;
import com.galsania.stubs.rest.RestServer;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.quaralia.app.presenter.DownloadPresenter;
import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;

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
import app.toolbar.ECWebFragment;

/**
 * From its caller (another module or H5 io.downloadFile: "valvirio.provider.openNewPage",
 * goDownloadFile) after the login from the launcher: a download stopped half-way keeps its
 * breakpoint; opened again it fetches only the rest from the stand-in (Range), shows the progress
 * and, with autoopen, hands the file to the viewer for its type. From the start, a page's download is
 * opened with 打开.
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
        RestServer server = ProgramConfig.sharedServer();
        Pages.mainScreen("zhangsan", "Zs123456");
        // a text viewer, as a phone has one
        Pages.installApp("org.example.viewer", new Intent(Intent.ACTION_VIEW).setType("text/plain"));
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

    /** From the start: on the page 邮件 opens, its io.downloadFile opens the download page; 开始下载 fetches the file and 打开 hands it to a viewer. */
    @Test
    public void aFileDownloadedOnItsPageIsOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RestServer server = ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        ShadowStatFs.registerStats(StorageDirs.getBaseDir(), 1024, 1024, 1024);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Pages.installApp("org.example.viewer", new Intent(Intent.ACTION_VIEW).setType("text/plain"));

        // the workbench's 邮件 (an application whose entrance is the page ${base}/files/mail.html)
        Pages.tap(ContactStandIn.shown(main, "邮件"), "邮件");
        androidx.fragment.app.FragmentActivity mail = (androidx.fragment.app.FragmentActivity) ContactStandIn.opened(ECWebActivity.class);
        ContactStandIn.await(() -> mail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ECWebFragment));
        android.webkit.WebView web = mail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ECWebFragment).map(f -> ((ECWebFragment) f).wvContainer).findFirst().get();
        shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), "EpointJSBridge://io:61/downloadFile?{\"url\":\""
                + server.baseUrl() + "/files/manual.txt\",\"fileName\":\"manual.txt\"}", "", new JsPromptResult(r -> { }));
        DownloadActivity page = (DownloadActivity) ContactStandIn.opened(DownloadActivity.class);
        Pages.tap(page.getWindow().getDecorView(), "开始下载");
        ContactStandIn.await(() -> page.binding.ntvDownloadOpen.isShown());
        Pages.tap(page.getWindow().getDecorView(), "打开");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("text/plain", opened.getType());
    }
}
