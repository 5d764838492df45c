package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.scan.middleware.CaptureHolderActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.common.AppContext;
import kotlin.Unit;

/**
 * J38: a scan started by the program opens the scan holder, which (camera permission granted)
 * asks the scan kit's screen for a code and hands the code it answers to the caller once; a second
 * scan is refused while one runs. A QR code the program draws (H5 buildQrCode) reads back as its text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrmApplication.class)
public class ScanJobTest {

    @Test
    public void scanAnswerReachesTheCallerOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> answers = new ArrayList<>();

        ScanHelper.INSTANCE.startScan(false, null, text -> {
            answers.add(text);
            return Unit.INSTANCE;
        });
        Intent holder = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureHolderActivity.class.getName(), holder.getComponent().getClassName());
        ScanHelper.INSTANCE.startScan(false, null, text -> Unit.INSTANCE);
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityController<CaptureHolderActivity> controller = Robolectric.buildActivity(CaptureHolderActivity.class, holder).setup();
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult scanScreen = shadow.getNextStartedActivityForResult();
        assertEquals(136, scanScreen.requestCode);
        Intent answer = new Intent().putExtra("SCAN_RESULT", new HmsScan("https://oa.example.test/qr/login?id=42", HmsScanBase.QRCODE_SCAN_TYPE));
        shadow.receiveResult(scanScreen.intent, Activity.RESULT_OK, answer);

        assertEquals(List.of("https://oa.example.test/qr/login?id=42"), answers);
        assertTrue(activity.isFinishing());
        assertNull(ScanHelper.INSTANCE.getCallback());
        controller.destroy();
        assertFalse(ScanHelper.INSTANCE.getScanning());
    }

    @Test
    public void drawnQrCodeReadsBackAsItsText() {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap code = ScanHelper.INSTANCE.buildQrBitmap("会议签到 2026-12-13", null);
        assertEquals(700, code.getWidth());
        assertEquals("会议签到 2026-12-13", ScanHelper.INSTANCE.decodeQrFromBitmap(app, code));
        assertNull(ScanHelper.INSTANCE.decodeQrFromBitmap(app, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
        assertFalse(ScanHelper.INSTANCE.buildQrBase64("x", null).isEmpty());
    }
}
