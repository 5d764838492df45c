/*
 * Draws the window's decor view into a new ARGB_8888 bitmap of the same size. Before layout that
 * size is 0, and createBitmap throws.
 */
package com.belrebex.base.core.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截取当前窗口的内容
 */
public class ScreenCaptureUtil {

    public static Bitmap screenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
