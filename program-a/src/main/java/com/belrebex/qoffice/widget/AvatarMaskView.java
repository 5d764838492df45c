/*
 * Paints a solid colour over the corners of the view, leaving a transparent rounded rectangle, so
 * a square image underneath looks rounded. onDraw composites a full-size colour rectangle
 * (makeSrc) against a rounded rectangle (makeDst) with SRC_OUT inside an offscreen layer. Both
 * bitmaps are cached in a static map shared by every instance.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class AvatarMaskView extends View {
    private int roundColor;
    /**
     * Keys join colour, a letter and width: white (-1) at width 100 gives "-1s100" and "-1d100".
     * Height is not part of the key, and entries are never removed.
     */
    static Map<String, Bitmap> map = new HashMap<String, Bitmap>();

    public AvatarMaskView(Context context) {
        super(context);
    }

    public AvatarMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoundColor(int color) {
        // Takes effect on the next draw; invalidate is not called here.
        roundColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int w = getWidth();
        int h = getHeight();
        Bitmap bmp1 = map.get(roundColor + "s" + w);
        Bitmap bmp2 = map.get(roundColor + "d" + w);
        if (bmp1 == null) {
            bmp1 = makeSrc(w, h);
            map.put(roundColor + "s" + w, bmp1);
        }
        if (bmp2 == null) {
            bmp2 = makeDst(w, h);
            map.put(roundColor + "d" + w, bmp2);

        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(false);
        // The offscreen layer makes SRC_OUT combine the two bitmaps only with each other, not with
        // whatever is already drawn under the view.
        int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // The rounded rectangle is drawn first as the destination; only its coverage matters,
        // never its colour.
        canvas.drawBitmap(bmp2, 0, 0, paint);

        // Draw the source only outside the rounded rect
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // The colour survives only in the four corners, and it fades where anti-aliased edges are
        // partly covered.
        canvas.drawBitmap(bmp1, 0, 0, paint);
        paint.setXfermode(null);

        // Merges the layer back onto the view canvas.
        canvas.restoreToCount(sc);
    }

    private Bitmap makeDst(int w, int h) {
        // createBitmap rejects a zero width or height, so this needs the view to have been laid
        // out.
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFFFCC44);
        RectF rect = new RectF();
        rect.right = w;
        rect.bottom = h;
        // Corner radius is 10% of width, truncated: width 100 gives 10, width 55 gives 5.
        int r = (int) (w * 0.1f);

        c.drawRoundRect(rect, r, r, p);
        return bm;
    }

    // create a bitmap with a square
    private Bitmap makeSrc(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An unset colour (0) falls back to opaque white.
        if (roundColor != 0) {
            p.setColor(roundColor);
        } else
            p.setColor(0xFFFFFFFF);
        c.drawRect(0, 0, w, h, p);
        return bm;
    }

}
