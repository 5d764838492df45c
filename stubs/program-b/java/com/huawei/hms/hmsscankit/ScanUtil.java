// Stand-in for Huawei HMS Scan Kit (com.huawei.hms.hmsscankit; no registry here serves it): codes are
// read from and drawn into pictures with ZXing (served); the kit's camera scan screen does not exist
// on the host, so startScan only sends the request for it.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";
    public static final String ACTION_SCAN = "com.huawei.hms.hmsscankit.SCAN";
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_SCAN_SCREEN = 1;

    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) {
            return new HmsScan[0];
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR and Data Matrix are looked for, even for ALL_SCAN_TYPE, where Scan Kit also
        // reads one-dimensional and other codes. When the mode names neither, no format hint is
        // set and ZXing tries every format it has.
        List<BarcodeFormat> formats = formats(options == null ? HmsScanBase.ALL_SCAN_TYPE : options.mode);
        if (!formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            // Any format but Data Matrix is typed as a QR code here, even a code found with no
            // format hint. Scan Kit reports each code's own type.
            int type = result.getBarcodeFormat() == BarcodeFormat.DATA_MATRIX
                    ? HmsScanBase.DATAMATRIX_SCAN_TYPE : HmsScanBase.QRCODE_SCAN_TYPE;
            return new HmsScan[]{new HmsScan(result.getText(), type)};
        } catch (Exception e) {
            return new HmsScan[0];
        }
    }

    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption options)
            throws WriterException {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            throw new WriterException("content or size invalid");
        }
        HmsBuildBitmapOption option = options == null ? new HmsBuildBitmapOption.Creator().create() : options;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, option.margin);
        BarcodeFormat format = type == HmsScanBase.DATAMATRIX_SCAN_TYPE ? BarcodeFormat.DATA_MATRIX : BarcodeFormat.QR_CODE;
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (Exception e) {
            throw new WriterException(String.valueOf(e.getMessage()));
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? option.color : option.backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Asks for the kit's scan screen; its answer comes to onActivityResult with the code under RESULT. */
    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        // Only an installed activity that handles this action answers. With none,
        // ERROR_NO_SCAN_SCREEN comes back and no scan screen opens.
        Intent intent = new Intent(ACTION_SCAN);
        intent.putExtra("ScanFormatValue", options == null ? HmsScanBase.ALL_SCAN_TYPE : options.mode);
        try {
            activity.startActivityForResult(intent, requestCode);
            return SUCCESS;
        } catch (ActivityNotFoundException e) {
            return ERROR_NO_SCAN_SCREEN;
        }
    }

    private static List<BarcodeFormat> formats(int mode) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if (mode == HmsScanBase.ALL_SCAN_TYPE || (mode & HmsScanBase.QRCODE_SCAN_TYPE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (mode == HmsScanBase.ALL_SCAN_TYPE || (mode & HmsScanBase.DATAMATRIX_SCAN_TYPE) != 0) {
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        return formats;
    }
}
