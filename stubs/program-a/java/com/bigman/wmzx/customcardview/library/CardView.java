// Stand-in for the custom CardView library com.bigman.wmzx.customcardview (not served): a
// FrameLayout with a white rounded background, an elevation and content padding.
package com.bigman.wmzx.customcardview.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    private final GradientDrawable mBackground = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackground.setColor(Color.WHITE);
        setBackground(mBackground);
    }

    public void setRadius(float radius) {
        mBackground.setCornerRadius(radius);
        setClipToOutline(radius > 0);
        invalidate();
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    /** The stand-in draws its shadow with the view's own elevation, which has no separate maximum. */
    public void setMaxCardElevation(float maxElevation) {
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }
}
