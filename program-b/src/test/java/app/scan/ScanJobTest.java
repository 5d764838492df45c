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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.quaralia.ec.view.ECWebActivity;
import com.quaralia.valvirio.Pages;
import com.quaralia.valvirio.ProgramConfig;
import com.quaralia.ui.component.scan.EZXingView;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.component.scan.ScanHistoryActivity;
import com.quaralia.app.R;
import com.quaralia.valvirio.features.notice.WplNoticeFloatingPanel;
import com.huawei.hms.hmsscankit.RemoteView;
import cn.bingoogolapple.qrcode.core.ScanResult;
import com.quaralia.scan.custom.CustomCaptureActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.contact.ContactStandIn;
import app.main.home.MainModuleFragment;
import app.storage.SearchHistory;
import app.toolbar.ECWebFragment;
import kotlin.Unit;

/**
 * From the start: on a logged-in user's home tab (the YBS portal) the scan icon opens the scan
 * screen (the scan kit's camera view); the code it reports is handed on once (a second scan is
 * refused while one runs) and opened by PageNavigator.handleScanResult as a web page in the EC container. A QR code the program draws (H5 buildQrCode) reads back as its text.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobTest {

    /**
     * ScanHelper is one object for the whole test JVM: an earlier class that tapped a scan icon (PortalTabTest)
     * left its scanning flag set, as Robolectric only records the scanner's intent and never runs the screen whose
     * onDestroy clears it; startScan would then refuse to open the scanner.
     */
    @Before
    public void noScanRunning() {
        ScanHelper.INSTANCE.setScanning(false);
    }

    @After
    public void logOut() {
        ContactStandIn.logOut();
    }

    @Test
    public void aCodeScannedFromTheHomeTabOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramConfig.sharedServer();
        FragmentActivity main = (FragmentActivity) Pages.mainScreen("zhangsan", "Zs123456");
        MainModuleFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainModuleFragment) home = (MainModuleFragment) f;
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).clearNextStartedActivities();

        // the notice shown after the login covers the top bar: the user swipes it up first
        WplNoticeFloatingPanel panel = main.findViewById(R.id.wpl_notice_floating_panel);
        ContactStandIn.await(() -> !panel.getMCardList().isEmpty());
        View card = panel.getMCardList().get(0);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        float x = at[0] + card.getWidth() / 2f, y = at[1] + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        card.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 60, 0));
        Pages.tapAt(home.topbarBinding.icScan);
        Intent scanner = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomCaptureActivity.class.getName(), scanner.getComponent().getClassName());
        ScanHelper.INSTANCE.startScan(false, null, text -> Unit.INSTANCE);
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityController<CustomCaptureActivity> controller = Robolectric.buildActivity(CustomCaptureActivity.class, scanner).setup();
        String code = "http://localhost/qr/meeting?id=42";
        // the scan kit's camera view reports the code it sees, as the screen set it up to
        RemoteView camera = ReflectionHelpers.getField(controller.get(), "remoteView");
        RemoteView.OnResultCallback seen = ReflectionHelpers.getField(camera, "callback");
        seen.onResult(new HmsScan[]{new HmsScan(code, HmsScanBase.QRCODE_SCAN_TYPE)});
        assertTrue(controller.get().isFinishing());
        assertNull(ScanHelper.INSTANCE.getCallback());
        controller.pause().stop().destroy();
        assertFalse(ScanHelper.INSTANCE.getScanning());

        Intent page = Pages.next();
        assertEquals(ECWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(code, page.getStringExtra("pageUrl"));
        ECWebFragment web = null;
        ECWebActivity screen = (ECWebActivity) Pages.open(page).get();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ECWebFragment) web = (ECWebFragment) f;
        }
        assertEquals(code, shadowOf(web.wvContainer).getLastLoadedUrl());
    }

    /**
     * The older scanner (ScanCaptureActivity), opened from the main screen with its history button as its
     * go(activity, "1") opens it: the camera view fills the page, back, album and light show their images,
     * and 扫描历史 opens the scans saved before; back closes the scanner.
     */
    @Test
    public void theLegacyScannerShowsItsButtonsAndOpensItsHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramConfig.sharedServer();
        Activity main = Pages.mainScreen("zhangsan", "Zs123456");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).clearNextStartedActivities();
        SearchHistory.saveRecord("https://b1.example/qr", ScanHistoryActivity.SEARCH_TYPE);
        ScanCaptureActivity.go(main, "1");
        ScanCaptureActivity scanner = (ScanCaptureActivity) Pages.open(Pages.next()).get();
        View page = (View) scanner.mZXingView.getParent();
        assertTrue(page.getHeight() > 0);
        assertEquals(page.getWidth(), scanner.mZXingView.getWidth());
        assertEquals(page.getHeight(), scanner.mZXingView.getHeight());
        assertTrue(scanner.ivBack.isShown() && scanner.ivBack.getDrawable() != null);
        assertTrue(scanner.ivPhoto.isShown() && scanner.ivPhoto.getDrawable() != null);
        assertTrue(scanner.ivLight.isShown() && scanner.ivLight.getBackground() != null);

        Pages.tap(scanner.getWindow().getDecorView(), "扫描历史");
        Intent history = Pages.next();
        assertEquals(ScanHistoryActivity.class.getName(), history.getComponent().getClassName());
        List<String> shown = new ArrayList<>();
        Pages.texts(Pages.open(history).get().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("https://b1.example/qr"));
        Pages.tapAt(scanner.ivBack);
        assertTrue(scanner.isFinishing());
    }

    /** The older scanner's view reads a code under light that falls off across the frame (only its hybrid pass sees it). */
    @Test
    public void theLegacyScannerReadsACodeUnderUnevenLight() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("https://b1.example/qr", BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[480 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 480; x++) {
                boolean dark = x >= 90 && y >= 90 && x < 390 && y < 390 && code.get(x - 90, y - 90);
                // the light falls off from left to right; the code's ink gives back 40 % of it
                frame[y * 480 + x] = (byte) ((255 - x * 220 / 480) * (dark ? 4 : 10) / 10);
            }
        }
        EZXingView view = new EZXingView(RuntimeEnvironment.getApplication(), null);
        ScanResult seen = view.processData(frame, 480, 480, false);
        assertEquals("https://b1.example/qr", seen == null ? null : ReflectionHelpers.getField(seen, "result"));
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

    @Test
    public void aPageScanWithNestedSettingsOpensTheScanner() {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject configs = new JsonObject();
        JsonObject style = new JsonObject();
        style.addProperty("color", "red");
        configs.add("style", style);
        ScanHelper.INSTANCE.startScan(true, configs, text -> Unit.INSTANCE);
        assertEquals("{\"color\":\"red\"}", shadowOf(app).getNextStartedActivity().getStringExtra("style"));
        ScanHelper.INSTANCE.setScanning(false);
    }
}
