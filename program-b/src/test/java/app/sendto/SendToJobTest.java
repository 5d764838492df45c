package app.sendto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.widget.sendto.SendToActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.AppContext;

/**
 * A file shared in from another app (ACTION_SEND) opens the send-to page. When the app is not
 * running yet the file is kept and the app's own start (the launcher) runs first, carrying the file;
 * when it runs and no IM plugin is installed, the file goes to "my files" (FileManageActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SendToJobTest {

    @After
    public void stop() {
        // the kept file would send a later test's launcher to the send-to page
        SendToManager.getInstance().clearSendFilePath();
    }

    @Test
    public void aSharedFileGoesThroughTheStartThenToMyFilesWithoutImPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        File shared = new File(app.getCacheDir(), "report.txt");
        Files.write(shared.toPath(), "quarterly".getBytes(StandardCharsets.UTF_8));
        Intent send = new Intent(Intent.ACTION_SEND).setClass(app, SendToActivity.class)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));

        Robolectric.buildActivity(SendToActivity.class, send).create();
        Intent next = shadowOf(app).getNextStartedActivity();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(launcher.getComponent().getClassName(), next.getComponent().getClassName());
        assertEquals(shared.getAbsolutePath(), next.getStringExtra("sendto_sendfileurl"));
        assertTrue(SendToManager.getInstance().isSendTo());

        ActivityManager.RunningTaskInfo running = new ActivityManager.RunningTaskInfo();
        running.baseActivity = new ComponentName(app, launcher.getComponent().getClassName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(running));
        Robolectric.buildActivity(SendToActivity.class, send).create();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(FileManageActivity.class.getName(), next.getComponent().getClassName());
    }
}
