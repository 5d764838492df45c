/*
 * Takes a single screenshot through MediaProjection. setActivity and setCallback come first;
 * requestCapturePermission opens the system consent screen, and the host activity must pass its
 * onActivityResult here. On consent the default display is mirrored into an ImageReader. After 400
 * ms one frame becomes lastBitmap and the callback fires, then the reader, virtual display and
 * projection are released.
 */
package app.capture2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.nio.ByteBuffer;

public class ScreenCaptureManager {


    public static volatile ScreenCaptureManager instance;

    public static ScreenCaptureManager getInstance() {

        if (instance == null) {
            synchronized (ScreenCaptureManager.class) {
                if (instance == null) {
                    instance = new ScreenCaptureManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced by a mutable ARGB_8888 copy on each successful capture; null until then.
     */
    public Bitmap lastBitmap;

    public Bitmap getLastBitmap() {
        return lastBitmap;
    }

    public Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public MediaProjectionManager projectionManager;
    public MediaProjection mediaProjection;
    public Image latestImage;

    public static interface Callback2 {
        public void onScreenCaptured();
    }

    public Callback2 callback;

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void requestCapturePermission() {

        if (activity == null) return;
        projectionManager = (MediaProjectionManager) (activity.getApplication()
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE));

        Intent intent = projectionManager.createScreenCaptureIntent();
        // Request code 22 must match the check in onActivityResult.
        activity.startActivityForResult(intent, 22);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Relies on projectionManager having been set by requestCapturePermission.
        if (requestCode == 22) {
            //调用MediaProjectionManager的getMediaProjection方法，获取mediaProjection对象。
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            // getMediaProjection gives null when the user refused consent, so nothing is captured.
            if (mediaProjection == null) return;

            WindowManager mWm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            mWm.getDefaultDisplay().getMetrics(metrics);
            final int mWidth = metrics.widthPixels;
            final int mHeight = metrics.heightPixels;

            // Size comes from getMetrics; the later getRealMetrics call only supplies densityDpi.
            // A maxImages of 1 means the reader holds a single frame.
            final ImageReader reader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 1);
            //设置好MediaProjection对象的reader和相应的dpi，就可以获取屏幕的图片了
            mWm.getDefaultDisplay().getRealMetrics(metrics);

            final VirtualDisplay display = mediaProjection.createVirtualDisplay("screen-mirror",
                    mWidth, mHeight, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    reader.getSurface(), null, null);

            // Gives the virtual display time to deliver a frame; if none has arrived, latestImage
            // is null and no bitmap or callback results.
            int delay = 400;

            // Handler() binds to the calling thread's looper, so this must run on a looper thread,
            // and run() executes there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    try {
                        latestImage = reader.acquireLatestImage();
                        if (latestImage != null) {
                            final Image.Plane[] planes = latestImage.getPlanes();
                            //获取内容输出流
                            ByteBuffer buffer = planes[0].getBuffer();
                            final int width = latestImage.getWidth();
                            final int height = latestImage.getHeight();
                            //使用图片内容输出流生成Bitmap
                            int pixelStride = planes[0].getPixelStride();
                            int rowStride = planes[0].getRowStride();
                            // Rows can carry padding bytes. With width 1080, pixelStride 4 and
                            // rowStride 4352, padding is 32 bytes, which is 8 extra pixels, giving
                            // a bitmap 1088 wide. That width lets copyPixelsFromBuffer read the
                            // buffer row for row.
                            int rowPadding = rowStride - pixelStride * width;
                            Bitmap screenBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                            screenBitmap.copyPixelsFromBuffer(buffer);
                            Bitmap long_bmp = Bitmap.createScaledBitmap(screenBitmap, screenBitmap.getWidth(), screenBitmap.getHeight(), false);
                            if(null != long_bmp){
                                ScreenCaptureManager.this.lastBitmap = long_bmp.copy(Bitmap.Config.ARGB_8888,true);
                                // callback must be set before capture, since it is called without
                                // a null check.
                                ScreenCaptureManager.this.callback.onScreenCaptured();
                            }
                            long_bmp.recycle();
                        }
                    } catch (Exception e) {

                        // Any failure skips the callback; cleanup still runs in finally.
                        String errMsg = "截图出现异常：" + e.toString();
                    } finally {
                        if (latestImage != null) {
                            latestImage.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                        if (display != null) {
                            display.release();
                        }
                        reader.setOnImageAvailableListener(null, null);
                        // Stopping the projection means each consent yields one capture; another
                        // needs requestCapturePermission again.
                        mediaProjection.stop();
                    }
                }
            }, delay);
        }

    }

}
