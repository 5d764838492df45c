package com.belrebex.base.core.widget.task;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The round knob of a SectionSeekBar: a filled circle with a thin ring, centred on the fill edge.
 */
public class Indicator {

    private final int mPositionX0;
    private final int mRadius;
    private final int mCenterY;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPositionX;

    /**
     * @param startX       the offset added to every position (the radius, so the knob is not clipped)
     * @param radius       the radius of the knob
     * @param centerY      the vertical centre of the bar
     * @param strokeWidth  the width of the ring in pixels
     */
    public Indicator(int startX, int radius, int fillColor, int strokeColor, int centerY, int strokeWidth, Resources resources) {
        mPositionX0 = startX;
        mRadius = radius;
        mCenterY = centerY;
        mFillPaint.setColor(fillColor);
        mFillPaint.setStyle(Paint.Style.FILL);
        mStrokePaint.setColor(strokeColor);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(strokeWidth * resources.getDisplayMetrics().density);
    }

    public void setPositionX(int positionX) {
        mPositionX = positionX;
    }

    public void draw(Canvas canvas) {
        float cx = Math.max(mPositionX, mPositionX0);
        canvas.drawCircle(cx, mCenterY, mRadius, mFillPaint);
        canvas.drawCircle(cx, mCenterY, mRadius, mStrokePaint);
    }
}
