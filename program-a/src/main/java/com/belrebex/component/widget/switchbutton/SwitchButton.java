/*
 * Draws its own switch in place of the CompoundButton defaults. onMeasure asks for 51 × 31 dp plus
 * padding, and onDraw paints the track and thumb from isChecked and isEnabled alone. The checked
 * state, toggling on tap and the listener come from CompoundButton, and setChecked only adds a
 * redraw. The thumb jumps between the two ends without animation.
 */
package com.belrebex.component.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb: the track is in the brand colour
 * when checked and grey when not. A tap toggles it and reaches the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = 0xFF3A7BF6;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        setClickable(true);
        setFocusable(true);
        // Removing the default check mark and background leaves onDraw as the only thing painted.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (51 * mDensity) + getPaddingLeft() + getPaddingRight();
        int h = (int) (31 * mDensity) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent fixes the size or allows less. At
        // density 2 the wanted size is 102 × 62 px plus padding.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Using half the height as the corner radius makes both ends of the track full
        // semicircles.
        float radius = height / 2f;
        mRect.set(left, top, left + width, top + height);
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        if (!isEnabled()) {
            // This dims only the track. The setColor call for the thumb also resets alpha, so the
            // thumb stays opaque and the next draw starts at full alpha again.
            mPaint.setAlpha(128);
        }
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = 2 * mDensity;
        // The thumb sits 2 dp inside the track. For example, height 62 at density 2 gives radius
        // 31, inset 4 and thumb radius 27.
        float thumbRadius = radius - inset;
        float cx = isChecked() ? left + width - radius : left + radius;
        mPaint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, top + radius, thumbRadius, mPaint);
    }
}
