/*
 * Draws a horizontal bar split into equal sections separated by fixed gaps, filled from a left
 * inset up to a given fraction. The constructor derives the section width from the width that
 * remains after the gaps and the insets. setPercent turns a fraction into an end x, and draw lays
 * the sections out left to right until it reaches that end. getRealPercentWidth reports where the
 * last draw actually stopped.
 */
package com.belrebex.base.core.widget.task;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SectionBar {

    private int mStartX;
    private int mSectionCount;
    private int mSectionSpacingWidth;
    private int mHeight;
    private int mWidth;
    private int mPercentWidth;
    private int mRealPercentWidth;
    private int mParentMiddleHeight;
    private int mSectionWidth;
    private float mPercent;
    private int mWidthInPercent;
    private float factor;

    private final Paint mPaint;

    public SectionBar(int color, int width, int sectionSpacingWidth, int height, int sectionCount, int parentMiddleHeight, float percent) {
        this(color, width, sectionSpacingWidth, height, sectionCount, parentMiddleHeight, percent, 0);
    }

    public SectionBar(int color, int width, int sectionSpacingWidth, int height, int sectionCount, int parentMiddleHeight, float percent, int startX) {
        this.mWidth = width - 2 * startX;
        this.mStartX = startX;
        this.mSectionSpacingWidth = sectionSpacingWidth;
        this.mHeight = height;
        this.mSectionCount = sectionCount;
        this.mParentMiddleHeight = parentMiddleHeight;
        // This is the width left for the sections alone. With width 500, no inset, spacing 4 and 5
        // sections it is 484, which gives a section width of 96 and a leftover fraction of 0.8.
        this.mWidthInPercent = mWidth - (mSectionCount - 1) * mSectionSpacingWidth;

        float result = (float) this.mWidthInPercent / this.mSectionCount;
        this.mSectionWidth = (int) result;
        factor = result - this.mSectionWidth;
        setPercent(percent);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
    }

    void draw(Canvas canvas) {
        // An odd height loses a pixel here because the half is truncated.
        final int halfHeight = (int) (mHeight * 0.5);
        int top = mParentMiddleHeight - halfHeight;
        int bottom = mParentMiddleHeight + halfHeight;
        int left = mStartX;
        // The fill end is reset on every draw, so getRealPercentWidth reflects only the latest
        // draw.
        mRealPercentWidth = mPercentWidth;
        for (int i = 0; i < mSectionCount; i++) {
            int right = left + mSectionWidth;
            if (right >= mRealPercentWidth) {
                canvas.drawRect(left, top, mRealPercentWidth, bottom, mPaint);
                break;
            } else {
                canvas.drawRect(left, top, right, bottom, mPaint);
                if (i != mSectionCount -1) {
                    // Each gap pushes both the next section and the fill end to the right, so the
                    // fraction measures gap-free width. With the numbers above and percent 0.5,
                    // the fill stops at 250 rather than 242.
                    left = right + mSectionSpacingWidth + (int) (factor * (i + 1));
                    mRealPercentWidth += mSectionSpacingWidth;
                }
            }
        }
    }

    public void setPercent(float percent) {
        mPercent = percent;
        mPercentWidth = mStartX + (int) (mWidthInPercent * mPercent);
    }

    public int getRealPercentWidth() {
        return mRealPercentWidth;
    }
}
