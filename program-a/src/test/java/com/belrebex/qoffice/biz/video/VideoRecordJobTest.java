package com.belrebex.qoffice.biz.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.video.ui.VedioActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/**
 * From the launcher: an H5 page asks the bridge to record a video (recordvideo); the recorder hands the
 * camera to the system's capture screen, previews what came back, and on confirm the page gets the video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordJobTest {
    private AaceServer server;

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Depth-first search that checks root itself, then each child in order, returning the first
     * WebView found or null if the tree has none.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPageRecordsAVideo() throws Exception {
        server = Launcher.startServer();
        MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
        // Written before the web activity opens, so the value is already stored when it starts.
        SharePrefsManager.getCommonInstance().putBoolean("set_browser", false);
        Activity web = Launcher.open(new Intent(main, CommonWebViewActivity.class).putExtra("url", "https://www.example.org/page.html"));
        WebView webView = webView(web.getWindow().getDecorView());
        ShadowWebView shadowWeb = shadowOf(webView);
        // Calls the client directly instead of loading a page; the callback name onVideo and the
        // time of 15 in data are what the later assertions look for.
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(webView, "native://recordvideo?callback=onVideo&data={\"time\":15}");
        Launcher.settle();
        // The recorder intent is kept because receiveResult on the web activity later needs that
        // same request intent.
        Intent recorderIntent = shadowOf(web).peekNextStartedActivityForResult().intent;
        VedioActivity recorder = Launcher.next(web, VedioActivity.class);
        // Before anything is recorded, the preview bar named bottom is hidden.
        assertEquals(View.GONE, Launcher.view(recorder, "bottom").getVisibility());

        // Registers an app that answers ACTION_VIDEO_CAPTURE so the recorder's intent resolves.
        Launcher.installApp("com.android.camera2", new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
        Launcher.tap(Launcher.view(recorder, "vedio_record"));
        Intent capture = shadowOf(recorder).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The time of 15 from the page's data arrives as the capture duration limit.
        assertEquals(15, capture.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The file only has to exist with some content; the result points at it through a file
        // Uri.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Launcher.settle();
        // Once a result arrives, the preview bar shows and the record button hides.
        assertEquals(View.VISIBLE, Launcher.view(recorder, "bottom").getVisibility());
        assertEquals(View.GONE, Launcher.view(recorder, "vedio_record").getVisibility());

        Launcher.tap(Launcher.view(recorder, "confirm"));
        assertTrue(recorder.isFinishing());
        // Confirming finishes the recorder with the file's path in the extra vediopath.
        assertEquals(video.getPath(), shadowOf(recorder).getResultIntent().getStringExtra("vediopath"));
        // Robolectric does not pass results between activities, so the recorder's code and intent
        // are delivered to the web activity explicitly.
        shadowOf(web).receiveResult(recorderIntent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        Launcher.settle();
        // The page is answered with a javascript: URL that calls onVideo with data naming the
        // clip; on failure the message shows the URL.
        assertTrue(shadowWeb.getLastLoadedUrl(), shadowWeb.getLastLoadedUrl().startsWith("javascript:onVideo(")
                && shadowWeb.getLastLoadedUrl().contains("clip.mp4"));
    }
}
