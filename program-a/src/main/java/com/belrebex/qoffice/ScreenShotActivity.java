/*
 * Activity that captures the screen through MediaProjection and passes a crop result on to its
 * fragments. capture reads the display size and density, creates an ImageReader of that size and
 * opens the system screen-capture consent screen under a request code. takeScreenShot reads one
 * frame from the reader into a Bitmap, then closes the reader, stops the projection and releases
 * the virtual display. Fragments are collected as they attach, so onActivityResult can hand each
 * of them a result.
 */
package com.belrebex.qoffice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;

import com.belrebex.base.core.Presenter;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.miniapp.model.ScreenShotParams;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ScreenShotActivity<P extends Presenter> extends SwipeBackActivity<P> {
    /**
     * Request code used by the two-argument capture; fragments see a relayed result under
     * REQUEST_CODE_SCREEN_SHOT_CLIP.
     */
    public static final int REQUEST_CODE_SCREEN_SHOT = 4999;
    public static final int REQUEST_CODE_SCREEN_SHOT_CLIP = 4998;
    /**
     * Fragments attached to this activity, in attach order; cleared in onDestroy.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private MediaProjectionManager manager;//截屏所需要的对象
    private boolean upload;//上传还是下载
    private int showConfirm = 1;//1代表展示,0吧代表不展示
    private ImageReader imageReader;
    /**
     * Pixel size and density taken at the last capture call; the ImageReader is sized to width and
     * height.
     */
    private int width, height, dpi;
    private MediaProjection projection;
    private VirtualDisplay display;
	private boolean isCrop = false;
	private ScreenShotParams mParams;

    /**
     * Saves the upload and confirmation flags, then runs the full capture with
     * REQUEST_CODE_SCREEN_SHOT, no params and no cropping.
     */
    public void capture(boolean upload, int showConfirm) {
        this.upload = upload;
        this.showConfirm = showConfirm;
        capture(REQUEST_CODE_SCREEN_SHOT, null, false);
    }

    public void capture(int requestCode, ScreenShotParams params, boolean isCrop) {
        // MediaProjection exists only from API 21, so older devices return without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		this.mParams = params;
		this.isCrop = isCrop;

		Display defDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics metric = new DisplayMetrics();
		defDisplay.getMetrics(metric);
		width = metric.widthPixels;
		height = metric.heightPixels;
		dpi = metric.densityDpi;
		// RGBA_8888 uses the same 4-byte pixel layout as the ARGB_8888 bitmap the frame is copied
		// into; the reader holds up to 2 images at once.
		imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
		manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		if (null != manager) {
			// The intent opens the system consent screen, and its result comes back to
			// onActivityResult under requestCode.
			startActivityForResult(manager.createScreenCaptureIntent(), requestCode);
		}
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        mFragments.add(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code 4997 is passed on; each attached fragment
		// gets it as REQUEST_CODE_SCREEN_SHOT_CLIP (4998) with the original data.
		if (resultCode==RESULT_OK&&requestCode == 4997) {
			for (Fragment fragment : mFragments) {
				invokeOnActivityResult(fragment,REQUEST_CODE_SCREEN_SHOT_CLIP,resultCode,data);
			}
		}
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Bitmap takeScreenShot() {
        Bitmap bitmap = null;
        try {
            Image image = imageReader.acquireLatestImage();
            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows can be padded past the image width. Example: width 1080, pixelStride 4 and
            // rowStride 4352 give rowPadding 32, so a 1088-pixel-wide bitmap takes the buffer as
            // is, and the next crop cuts it back to 1080.
            int rowPadding = rowStride - pixelStride * width;
            bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            image.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (imageReader != null) {
                imageReader.close();
            }
            if (null != projection) {
                projection.stop();
            }
            if (display != null) {
                display.release();
            }
        }
        return bitmap;
    }
}
