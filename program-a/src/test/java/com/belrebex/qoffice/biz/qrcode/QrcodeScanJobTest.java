package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.YbApplication;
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

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22 scanning a QR code: QrcodeActivity's scanner reports a decoded code (the camera's frames are
 * not there on the host, so the code arrives through the callback the screen gave the scanner) and
 * the screen acts by its kind: a web address opens the built-in browser and a page's scan request
 * (type 1) gets the text back (a PC login code asks the server: MeScanAndCardJobsTest).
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
    public void aScannedCodeIsHandledByItsKind() throws Exception {
        Intent web = shadowOf(scan(0, "https://127.0.0.1/check?id=42")).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://127.0.0.1/check?id=42", web.getStringExtra("url"));

        Activity forPage = scan(1, "ORDER-2026-0042");
        assertEquals(Activity.RESULT_OK, shadowOf(forPage).getResultCode());
        assertEquals("ORDER-2026-0042", shadowOf(forPage).getResultIntent().getStringExtra("data"));
    }
}
