/*
 * Hands path and requestCode to CameraUtils.openCapture and returns its Uri; waterInfo is never
 * read.
 */
package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.net.Uri;

import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;

/**
 * 带水印的拍照：水印相机不在本工程内，按普通拍照打开系统相机
 */
public class CameraMarkUtils {

    public static Uri openCaptureWithWater(Activity activity, WaterInfo waterInfo, String path, int requestCode) {
        return CameraUtils.openCapture(activity, path, requestCode);
    }
}
