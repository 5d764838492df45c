/*
 * Process-wide holder for screen-capture state: a caller sets the activity, then
 * requestCapturePermission has that activity open the system screen-capture consent screen. The
 * activity must be set first, or the request is skipped.
 */
package app.bridge.visit.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;

import kotlin.jvm.functions.Function0;

public class ScreenCaptureManager {

    // 申请录屏权限
    public void requestCapturePermission(){
        if (null==activity){
            return;
        }
        projectionManager= (MediaProjectionManager)activity.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent=projectionManager.createScreenCaptureIntent();
        // Request code 22 identifies this request when its result comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(captureIntent,22);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static ScreenCaptureManager INSTANCE=new ScreenCaptureManager();
    }
    public MediaProjectionManager projectionManager;
    public static ScreenCaptureManager getInstance(){
        return InstanceHolder.INSTANCE;
    }
    public Activity activity;
    public void setActivity(Activity activity){
        this.activity=activity;
    }
    public ScreenCaptureManager() {
    }
    public Bitmap bitmap;
    public void whenCaptured(Function0<Void> func){
    }
}
