/*
 * A frame layout that saves the left, top and right system-window insets into insets and passes
 * only the bottom inset on to the superclass. Children therefore get no padding at the top or
 * sides but still get it at the bottom. Both the fitSystemWindows path and the onApplyWindowInsets
 * path do this, and only on API 21 and above.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 底部输入框适配
 */
public class FrmFrameLayout extends FrameLayout {

    /**
     * Slots 0, 1 and 2 hold left, top and right. Slot 3 is never written, so it stays 0. getInsets
     * returns this same array, not a copy.
     */
    public int[] insets = new int[4];

    public FrmFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FrmFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrmFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The Rect is zeroed in place before super sees it, so the superclass applies only the bottom
     * value. For example, left 0, top 72, right 0, bottom 600 becomes 0,0,0,600 after 72 is saved
     * into insets[1]. Below API 21 nothing is recorded or changed.
     */
    @Override
    public final boolean fitSystemWindows(Rect insets) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.insets[0] = insets.left;
            this.insets[1] = insets.top;
            this.insets[2] = insets.right;

            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }

        return super.fitSystemWindows(insets);

    }

    /**
     * replaceSystemWindowInsets returns a new WindowInsets with left, top and right set to 0 and
     * the bottom kept. Below API 21 the insets pass through unchanged and the array is not
     * updated.
     */
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.insets[0] = insets.getSystemWindowInsetLeft();
            this.insets[1] = insets.getSystemWindowInsetTop();
            this.insets[2] = insets.getSystemWindowInsetRight();

            return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        } else {
            return super.onApplyWindowInsets(insets);
        }

    }

    public final int[] getInsets() {
        return insets;
    }

}
