/*
 * A plain View that draws a left-pointing chevron in onDraw, sized from its current width and
 * height, with the colour taken from type on every draw. type is a bare field that triggers no
 * invalidate, so a change shows at the next redraw.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.util.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The back arrow at the top left of the real-name pages; type 1 draws it dark for light pages,
 * 0 white.
 */
public class BCBackBtn extends View {

    public int type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BCBackBtn(Context context) {
        super(context);
    }

    public BCBackBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(type == 1 ? Color.DKGRAY : Color.WHITE);
        // The stroke width scales with height: a 48 px tall view draws 4 px lines.
        paint.setStrokeWidth(getHeight() / 12f);
        float w = getWidth(), h = getHeight();
        // Two lines meet at the tip (35% of width, 50% of height) from points at 60% of width and
        // at 25% and 75% of height. For a 40×48 view, the tip is at (14, 24) and the ends at (24,
        // 12) and (24, 36).
        canvas.drawLine(w * 0.6f, h * 0.25f, w * 0.35f, h * 0.5f, paint);
        canvas.drawLine(w * 0.35f, h * 0.5f, w * 0.6f, h * 0.75f, paint);
    }
}
