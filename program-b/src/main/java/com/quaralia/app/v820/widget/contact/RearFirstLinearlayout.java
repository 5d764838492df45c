/*
 * Horizontal LinearLayout that, under an exact width, shrinks its single ellipsizing TextView so
 * the other children keep their full width. onMeasure first measures each visible child at its
 * natural size. When their total width plus margins exceeds the width inside the padding, it caps
 * that TextView's maximum width by the excess before the normal measure runs. No cap is set when a
 * visible child has a weight, when more than one TextView ellipsizes, when none does, or when the
 * total width is zero.
 */
package com.quaralia.app.v820.widget.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RearFirstLinearlayout extends LinearLayout {


    public RearFirstLinearlayout(Context context) {
        this(context, null);
    }

    public RearFirstLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Despite its name, true means no cap will be applied; once it is set, the loop stops
        // measuring further children.
        boolean willAllContentDisplay = false;
        if (getOrientation() == HORIZONTAL
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            TextView rearMostTextView = null;
            int allChildrenWidth = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount && !willAllContentDisplay; i++) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                willAllContentDisplay |= params.weight > 0;
                if (child instanceof TextView
                        && ((TextView) child).getEllipsize() != null) {
                    if (rearMostTextView != null) {
                        willAllContentDisplay = true;
                    } else {
                        rearMostTextView = (TextView) child;
                        // Clears any cap left from an earlier pass so the text is measured at its
                        // full natural width.
                        rearMostTextView.setMaxWidth(Integer.MAX_VALUE);
                    }
                }
                // Each child is measured against the whole width, with nothing counted as used, so
                // the sum shows how far the natural widths overflow.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                allChildrenWidth += child.getMeasuredWidth()
                        + params.leftMargin + params.rightMargin;
            }
            willAllContentDisplay |= rearMostTextView == null
                    || allChildrenWidth == 0;
            int allUsableWidth = MeasureSpec.getSize(widthMeasureSpec)
                    - getPaddingLeft() - getPaddingRight();
            if (!willAllContentDisplay && allChildrenWidth > allUsableWidth) {
                // The text gives up exactly the overflow: with 300 px usable, 360 px of children
                // and a 200 px text, the cap is 200 - 60 = 140. An overflow larger than the text
                // gives a cap of 0.
                int suggestedWidth = rearMostTextView.getMeasuredWidth()
                        - (allChildrenWidth - allUsableWidth);
                rearMostTextView.setMaxWidth(suggestedWidth >= 0 ? suggestedWidth : 0);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
