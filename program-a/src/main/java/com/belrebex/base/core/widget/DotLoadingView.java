/*
 * Animates three dots by posting a Runnable every 300 ms while the view is attached to a window.
 * Each run advances the dark index and invalidates, and onDraw paints the dot at that index darker
 * than the others.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots, one of them dark, the dark one moving on while the view shows.
 */
public class DotLoadingView extends View {

    private static final int DOT_COUNT = 3;
    private static final long STEP_MS = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDarkIndex;
    /**
     * Reschedules itself after each step, so the single post in onAttachedToWindow keeps the cycle
     * going until removeCallbacks in onDetachedFromWindow stops it.
     */
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            setDarkDotIndex();
            postDelayed(this, STEP_MS);
        }
    };

    public DotLoadingView(Context context) {
        this(context, null);
    }

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the dark dot to the next dot. */
    public void setDarkDotIndex() {
        // Wraps around: with three dots the index goes 0, 1, 2, 0.
        mDarkIndex = (mDarkIndex + 1) % DOT_COUNT;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(mStep, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius fits both half the height and a third of each dot's slot; e.g. a 90x20 view
        // gives min(10, 10) = 10.
        float radius = Math.min(getHeight() / 2f, getWidth() / (DOT_COUNT * 3f));
        // Each dot is centred in an equal slot; at width 90 the centres fall at 15, 45 and 75.
        float gap = getWidth() / (float) DOT_COUNT;
        for (int i = 0; i < DOT_COUNT; i++) {
            mPaint.setColor(i == mDarkIndex ? 0xFF666666 : 0xFFCCCCCC);
            canvas.drawCircle(gap * i + gap / 2f, getHeight() / 2f, radius, mPaint);
        }
    }
}
