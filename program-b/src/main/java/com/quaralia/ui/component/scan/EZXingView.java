/*
 * Decodes barcodes from camera preview frames by cropping the YUV frame and feeding it to a ZXing
 * MultiFormatReader. The crop is the scan-box area, or a centred window when the box rect is null.
 * Each frame is first decoded with a global-histogram binarizer, then with a hybrid one if that
 * finds nothing, and the reader is reset after every frame. setupReader must run first so that
 * mMultiFormatReader is set before processData is called. Decoded text comes back as a ScanResult
 * unless result-point handling drops the frame.
 */
package com.quaralia.ui.component.scan;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.core.ScanResult;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

/**
 * 仅识别扫描框区域内的图像
 */
@Deprecated
public class EZXingView extends ZXingView {
    /**
     * Shared by every frame; processData resets it in its finally block.
     */
    public MultiFormatReader mMultiFormatReader;

    public EZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Auto-zoom applies only to QR codes, and only while the view's auto-zoom setting is on.
     */
    private boolean isNeedAutoZoom(BarcodeFormat format) {
        return isAutoZoom() && format == BarcodeFormat.QR_CODE;
    }

    @Override
    public ScanResult processData(byte[] data, int width, int height, boolean isRetry) {
        Result result = null;
        Rect rect = null;
        try {
            rect = mScanBoxView.getScanBoxAreaRect(height);

            PlanarYUVLuminanceSource source;
            if (rect != null) {
                source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            } else {
                // The fallback crop is the scan-box width plus 400 rows and plus 250 columns, each
                // clamped to the frame and centred. For example, box width 600 in a 1920x1080
                // frame gives 850x1000 at left 535, top 40.
                int sHeight = mScanBoxView.getRectWidth() + 400 > height ? height : mScanBoxView.getRectWidth() + 400;
                int top = (height - sHeight) / 2;

                int sWidth = mScanBoxView.getRectWidth() + 250 > width ? width : mScanBoxView.getRectWidth() + 250;
                int left = (width - sWidth) / 2;
                source = new PlanarYUVLuminanceSource(data, width, height, left, top, sWidth, sHeight, false);
            }

            // A NotFoundException from the first binarizer only clears the result, so the hybrid
            // pass still runs.
            try {
                result = mMultiFormatReader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            } catch (NotFoundException e) {
                result = null;
            }

            if (result == null) {
                // Any exception from this second pass, NotFoundException included, goes to the
                // outer catch and leaves result null.
                result = mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                if (result != null) {
                    BGAQRCodeUtil.d("GlobalHistogramBinarizer 没识别到，HybridBinarizer 能识别到");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMultiFormatReader.reset();
        }

        // Null tells the caller that this frame held no usable code.
        if (result == null) {
            return null;
        }

        String text = result.getText();
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        BarcodeFormat format = result.getBarcodeFormat();
        BGAQRCodeUtil.d("格式为：" + format.name());

        boolean isNeedAutoZoom = isNeedAutoZoom(format);
        // Result points are converted only for location display or auto-zoom; on the fallback path
        // rect is null and is passed on as null.
        if (isShowLocationPoint() || isNeedAutoZoom) {
            ResultPoint[] points = result.getResultPoints();
            PointF[] pointArr = new PointF[points.length];
            int index = 0;
            for (ResultPoint point : points) {
                pointArr[index] = new PointF(point.getX(), point.getY());
                index++;
            }
            // A true return drops this frame's text instead of reporting it.
            if (transformToViewCoordinates(pointArr, rect, isNeedAutoZoom, text)) {
                return null;
            }
        }

        return new ScanResult(text);
    }

    @Override
    public void setupReader() {
        // A new reader is made on every setup, before the parent's setup runs.
        mMultiFormatReader = new MultiFormatReader();
        super.setupReader();
    }
}
