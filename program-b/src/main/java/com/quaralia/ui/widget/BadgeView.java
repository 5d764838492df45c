/*
 * Draws a pill-shaped badge: white 10sp centred text on one GradientDrawable whose fill colour the
 * style methods swap in place. All three constructors end in the three-argument one, which sets up
 * text, padding and background and then applies the red normal colour.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small round count badge (unread counts, "new" marks): red in the normal style, grey when the
 * source is muted or blocked.
 */
public class BadgeView extends AppCompatTextView {

    public static final int NORMAL_COLOR = Color.parseColor("#FFF2463D");
    public static final int MUTED_COLOR = Color.parseColor("#FFC9CDD4");

    public final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        // 4dp converted to pixels for the sides only; vertical padding stays 0, so the height
        // follows the text.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        // GradientDrawable caps the radius at half the shorter side, so a 100dp radius gives fully
        // rounded ends at any badge size.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackground(background);
        showNormalStyle();
    }

    public void showNormalStyle() {
        background.setColor(NORMAL_COLOR);
        // The drawable is the view's own background and is changed in place, so a redraw request
        // is enough.
        invalidate();
    }

    public void showMutedStyle() {
        background.setColor(MUTED_COLOR);
        invalidate();
    }

    /**
     * Same as showNormalStyle.
     */
    public void setNormalStyle() {
        showNormalStyle();
    }

    /**
     * Same as showMutedStyle.
     */
    public void setBlockedStyle() {
        showMutedStyle();
    }
}
