/*
 * Draws either the normal ImageView content or, in text mode, a filled disc in headColor with
 * white centered text on it. The two show methods flip the mode flag and call invalidate, so the
 * next onDraw pass picks up the new mode.
 */
package com.quaralia.app.v820.widget.view.head;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round avatar that shows either an image (showImageHead) or a short text on a colored disc
 * (showTextHead), as the avatar loaders pick.
 */
public class HeadImageView extends ImageView {

    /**
     * One anti-aliased paint is reused for both the disc and the text, so onDraw sets its color
     * again before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean textHead;

    private String headText;

    private int headColor;

    private boolean enableAnim = true;

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    public void showImageHead() {
        textHead = false;
        invalidate();
    }

    public void showTextHead(int color, String text) {
        textHead = true;
        headColor = color;
        headText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!textHead) {
            super.onDraw(canvas);
            return;
        }
        // The disc fits the shorter side. For example, a 100x80 view gets radius 40 centered at
        // (50, 40), and a text size of 32.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(headColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        // With null text only the colored disc is drawn.
        if (headText != null) {
            paint.setColor(0xFFFFFFFF);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius * 0.8f);
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down far enough that the glyphs sit centered on the disc's middle.
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(headText, getWidth() / 2f, y, paint);
        }
    }
}
