/*
 * Stand-in for BGAQRCode's ScanBoxView (cn.bingoogolapple.qrcode, not served by any registry here):
 * the scan frame drawn over the preview, with its tip text.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class ScanBoxView extends View {
    private String mTipText = "";
    private int mRectWidth;

    public ScanBoxView(Context context) {
        super(context);
        mRectWidth = (int) (200 * context.getResources().getDisplayMetrics().density);
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText == null ? "" : tipText;
    }

    public int getRectWidth() {
        return mRectWidth;
    }

    /** The frame's area within a preview of the given height, or null before the view is laid out. */
    public Rect getScanBoxAreaRect(int previewHeight) {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        int left = (getWidth() - mRectWidth) / 2;
        int top = (getHeight() - mRectWidth) / 2;
        float ratio = previewHeight / (float) getHeight();
        return new Rect((int) (left * ratio), (int) (top * ratio), (int) ((left + mRectWidth) * ratio),
                (int) ((top + mRectWidth) * ratio));
    }
}
