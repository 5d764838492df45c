package com.belrebex.qoffice.biz.qrcode;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.belrebex.base.core.utils.CommonUtils;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.galsania.stubs.aace.AaceServer;
import com.galsania.yiyang.testing.Launcher;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning a QR code: QrcodeActivity's scanner reports a decoded code (the camera's frames are
 * not there on the host, so the code arrives through the callback the screen gave the scanner) and
 * the screen acts by its kind: a web address opens the built-in browser and a page's scan request
 * (type 1) gets the text back (a PC login code asks the server: MeScanAndCardJobsTest); from the launcher, a code
 * in a picture picked from the album (相册, the phone's gallery) is handled the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class QrcodeScanJobTest {

    @Before
    public void setUp() {
        YbApplication.getInstance().lazyInit(); // as SplashActivity does at start
    }

    /** Opens the scan screen of that type and lets its scanner report the code. */
    private static Activity scan(int type, String text) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrcodeActivity.class).putExtra("type", type);
        Activity activity = Robolectric.buildActivity(QrcodeActivity.class, intent).setup().get();
        CompoundBarcodeView scanner = activity.findViewById(com.belrebex.base.R.id.barcode_scanner);
        Field field = BarcodeView.class.getDeclaredField("callback");
        field.setAccessible(true);
        BarcodeCallback callback = (BarcodeCallback) field.get(scanner.getBarcodeView());
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void aCodeInAnAlbumPictureIsHandledLikeAScannedOne() throws Exception {
        AaceServer server = Launcher.startServer();
        try {
            MainActivity main = Launcher.toMainScreen(server, "13800000002", "Lisi2024");
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            ComponentName gallery = new ComponentName("org.example.gallery", "org.example.gallery.PickActivity"); // the phone's gallery
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
            IntentFilter pickImage = new IntentFilter(Intent.ACTION_GET_CONTENT, "image/*");
            pickImage.addCategory(Intent.CATEGORY_DEFAULT);
            pickImage.addCategory(Intent.CATEGORY_OPENABLE);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, pickImage);
            Launcher.waitUntil(() -> Launcher.texts(main.getWindow().getDecorView()).contains("扫一扫"));
            Launcher.tap(main, "扫一扫");
            QrcodeActivity scanner = Launcher.next(main, QrcodeActivity.class);
            Launcher.tap(scanner, "相册");
            MultiPictureSelectorActivity picker = Launcher.next(scanner, MultiPictureSelectorActivity.class);

            ByteArrayOutputStream png = new ByteArrayOutputStream(); // a photo of a code
            CommonUtils.encodeAsBitmap("https://127.0.0.1/check?id=7", 300).compress(Bitmap.CompressFormat.PNG, 100, png);
            Uri photo = Uri.parse("content://media/external/images/media/9");
            shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
            shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
            shadowOf(scanner).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            CommonWebViewActivity web = Launcher.next(scanner, CommonWebViewActivity.class);
            assertEquals("https://127.0.0.1/check?id=7", web.getIntent().getStringExtra("url"));
        } finally {
            server.close();
        }
    }

    @Test
    public void aScannedCodeIsHandledByItsKind() throws Exception {
        Intent web = shadowOf(scan(0, "https://127.0.0.1/check?id=42")).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://127.0.0.1/check?id=42", web.getStringExtra("url"));

        Activity forPage = scan(1, "ORDER-2026-0042");
        assertEquals(Activity.RESULT_OK, shadowOf(forPage).getResultCode());
        assertEquals("ORDER-2026-0042", shadowOf(forPage).getResultIntent().getStringExtra("data"));
    }
}
