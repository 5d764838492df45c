/*
 * Stand-in for BGAQRCode's ZXingView (cn.bingoogolapple.qrcode, not served by any registry here):
 * the scan view that decodes preview frames with ZXing.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanResult;

/**
 * Decodes each preview frame whole with a MultiFormatReader that has no format hints and ignores
 * isRetry. Any decode failure gives null, including ZXing's NotFoundException for a frame without
 * a code.
 */
public class ZXingView extends QRCodeView {
    private MultiFormatReader reader;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupReader() {
        reader = new MultiFormatReader();
    }

    @Override
    protected ScanResult processData(byte[] data, int width, int height, boolean isRetry) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result == null ? null : new ScanResult(result.getText());
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
