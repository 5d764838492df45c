/*
 * RecyclerView whose height is capped by an optional maxHeight, read from the maxHeight style
 * attribute or set in code; a value of zero or less leaves the parent's height spec untouched.
 */
package com.quaralia.app.v820.widget.contact;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

public class MaxHeightRecyclerView extends RecyclerView {
    public int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a =
                context
                        .obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Falls back to the current value, 0, when the attribute is missing; match_parent and
        // wrap_content come back as negative constants and so set no cap.
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        a.recycle();
    }

    public int getmMaxHeight() {
        return maxHeight;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int maxHeightSpec = heightSpec;
        if (maxHeight > 0) {
            // The parent's spec is replaced, not combined: a 300 px cap under an exact 500 px spec
            // lets the list size itself anywhere up to 300.
            maxHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, maxHeightSpec);
    }

    public void setmMaxHeight(int height) {
        maxHeight = height;
        invalidate();
    }

}
