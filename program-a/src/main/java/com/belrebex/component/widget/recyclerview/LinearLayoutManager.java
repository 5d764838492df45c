package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import android.support.v7.widget.RecyclerView;

/**
 * The support library's linear layout manager, made to survive the "Inconsistency detected" crash
 * that a list changed without a notify causes during layout: the layout pass is skipped instead.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("LinearLayoutManager", "layout skipped", e);
        }
    }
}
