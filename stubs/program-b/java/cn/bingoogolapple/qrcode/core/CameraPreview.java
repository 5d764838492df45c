/*
 * Stand-in for BGAQRCode's CameraPreview (cn.bingoogolapple.qrcode, not served by any registry
 * here): the view that shows the camera's preview; the scan activity resets its two flags by
 * reflection after the camera permission is granted.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class CameraPreview extends View {
    private boolean mPreviewing = false;
    private boolean mSurfaceCreated = false;

    public CameraPreview(Context context) {
        super(context);
    }
}
