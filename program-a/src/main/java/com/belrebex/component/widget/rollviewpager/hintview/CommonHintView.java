/*
 * Supplies the two dot drawables that ShapeHintView lays out in its row: small filled circles, a
 * darker grey for the current page and a lighter grey for the rest.
 */
package com.belrebex.component.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * The page dots under the chat's "more" and smiley pagers: grey dots, the current one dark.
 */
public class CommonHintView extends ShapeHintView {

    public CommonHintView(Context context) {
        super(context);
    }

    public CommonHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Drawable makeFocusDrawable() {
        return dot(Color.parseColor("#FF8A8A8A"));
    }

    @Override
    public Drawable makeNormalDrawable() {
        return dot(Color.parseColor("#FFD8D8D8"));
    }

    /**
     * Builds a new oval on each call. setSize gives it an intrinsic size, which a wrap_content
     * ImageView takes as its own. The 6 dp are scaled by density and truncated, so density 2.75
     * gives a 16 px square.
     */
    private Drawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        int size = (int) (getResources().getDisplayMetrics().density * 6);
        drawable.setSize(size, size);
        return drawable;
    }
}
