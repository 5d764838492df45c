package com.belrebex.component.widget.recyclerview.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;

import com.belrebex.component.widget.recyclerview.LinearLayoutManager;

/**
 * Vertical linear layout manager whose smooth scroll runs fast (a tenth of the default time per
 * pixel), and whose vertical scroll offset is the real distance scrolled from the top, summed from
 * the heights of the rows laid out so far; it also works without a {@link RecyclerView.State}.
 */
public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    private final SparseIntArray mHeights = new SparseIntArray();

    public FastScrollLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return FastScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics) / 10f;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            mHeights.put(getPosition(child), child.getHeight());
        }
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        if (firstView == null) {
            return 0;
        }
        int offset = -getDecoratedTop(firstView);
        for (int i = 0; i < first; i++) {
            offset += mHeights.get(i);
        }
        return offset;
    }
}
