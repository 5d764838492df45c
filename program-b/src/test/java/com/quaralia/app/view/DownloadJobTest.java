package com.quaralia.app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galsania.stubs.rest.EcApi;
import com.galsania.stubs.rest.RestServer;
import com.liulishuo.okdownload.OkDownload;
import com.quaralia.app.R;
import com.quaralia.app.presenter.DownloadPresenter;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.common.AppContext;
import app.common.file.FileUtils;
import app.common2.StorageDirs;
import app.factory.PoolHolder;
import app.service2.ServiceLocator;

/**
 * Download a file with progress: the download page started with "defaultStart" fetches the
 * attachment from the stand-in with OkDownload, reports its progress to the page, and ends in the
 * "downloaded" state with the file saved under the attachment folder of its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class DownloadJobTest {

    @Test
    public void attachmentIsDownloadedWithProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        MMKV.initialize(app);
        try {
            // OkDownload allows one singleton per JVM and throws IllegalArgumentException when it
            // is set again, so the catch keeps whichever instance came first.
            OkDownload.setSingletonInstance(new OkDownload.Builder(app).build());
        } catch (IllegalArgumentException alreadySet) {
            // another test of this JVM set it up first
        }
        // Maps the name to the class in the presenter pool, so the page's presenter can be cast to
        // DownloadPresenter below.
        PoolHolder.presenterPool.classes.put("DownloadPresenter", DownloadPresenter.class);
        // Port 0 lets the system pick a free port, and try-with-resources closes the server even
        // when an assertion fails.
        try (RestServer server = RestServer.start(0)) {
            ServiceLocator.getService(ICommonInfoProvider.class).setPlatformRestUrl(server.platformRestUrl());
            // free space on the storage the attachments go to (OkDownload checks it before writing)
            ShadowStatFs.registerStats(StorageDirs.getBaseDir(), 1024, 1024, 1024);
            Intent intent = new Intent(app, DownloadActivity.class)
                    .putExtra("url", server.baseUrl() + "/files/manual.txt")
                    .putExtra("filename", "manual.txt")
                    .putExtra("type", "txt")
                    .putExtra("reDownloaded", true)
                    .putExtra("openAfterComplete", false)
                    .putExtra("defaultStart", true);
            ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class, intent);
            // The AppCompat theme must be set before setup inflates the views, because AppCompat
            // widgets refuse to inflate without one.
            controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            DownloadActivity activity = controller.setup().get();
            // Polls for at most 500 rounds of 20 ms, about 10 seconds. The download runs off the
            // main thread, and idling the main looper runs the callbacks it posts so the views
            // update. On a timeout the loop simply ends and the assert below fails.
            for (int i = 0; i < 500 && activity.binding.ntvDownloadOpen.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, activity.binding.ntvDownloadOpen.getVisibility());
            assertEquals(activity.getString(R.string.download_openremind), activity.binding.tvDownloadStatus.getText().toString());
            File saved = ((DownloadPresenter) activity.presenter).getTask().getFile();
            assertTrue(saved.getPath(), saved.exists() && saved.getPath().startsWith(StorageDirs.getAttachDirFor("txt")));
            byte[] served = EcApi.file(server, "manual.txt");
            assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
            // the size shown comes from the progress reports (onSyncProgress)
            assertEquals(FileUtils.formatFileSize(served.length), activity.binding.tvDownloadFilesize.getText().toString());
            // Takes the page through the rest of its lifecycle while the server is still open.
            controller.pause().stop().destroy();
        }
    }
}
