/*
 * Draws a dotted separator by scaling a line drawable to 14×7 dp and tiling it horizontally as a
 * view's background. The scaling helper can also be used on its own.
 */
package com.belrebex.qoffice.biz.wage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;

public class WageUtils {
    /**
     * 绘制详情单据view点线
     */
    public static void DrawTheDottedLine(View lineView, Context mContext) {
        int bitmapW = CommonUtils.dp2px(mContext, 14);
        int bitmapH = CommonUtils.dp2px(mContext, 7);
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_line);
        // The decoded resource goes to getResizedBitmap, which may recycle it, so only bgBitmap is
        // used from here on.
        final Bitmap bgBitmap = getResizedBitmap(bitmap, bitmapW, bitmapH);
        BitmapDrawable bd = new BitmapDrawable(bgBitmap);
        bd.setTileModeX(Shader.TileMode.REPEAT);
        bd.setDither(true);
        ViewGroup.LayoutParams params = lineView.getLayoutParams();
        // The view's height is set to the tile height so that one row of the tile shows. The width
        // stays as laid out and is filled by repeating the tile.
        params.height = bgBitmap.getHeight();
        lineView.setLayoutParams(params);
        lineView.setBackgroundDrawable(bd);
    }

    /**
     * Reusable helper for scaling the bitmaps
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Each scale factor is the target size divided by the source size. For example, a 20×10
        // source resized to 28×14 gives 1.4 on both axes.
        float scaledWidth = ((float) newWidth) / bitmapWidth;
        float scaledHeight = ((float) newHeight) / bitmapHeight;

        // When both factors are exactly 1, the input is returned unchanged and is not recycled.
        if (scaledHeight == 1 && scaledWidth == 1) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaledWidth, scaledHeight);


        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
        // The source is recycled after it is copied, so callers must not use the bitmap they
        // passed in once a resized one comes back.
        bitmap.recycle();

        return resizedBitmap;
    }
}
