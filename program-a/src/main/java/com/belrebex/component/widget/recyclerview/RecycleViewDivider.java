package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One-colour divider lines for a linear list. {@link LinearLayoutManager#VERTICAL} draws vertical
 * lines to the right of each item (a row of columns); anything else draws a horizontal line under
 * each item (a list of rows). The line is {@code dividerHeight} pixels thick and inset by
 * {@code margin} pixels at both ends.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mOrientation;
    private final int mDividerHeight;
    private final int mMargin;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor, int margin) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mMargin = margin;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, mDividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            int top = parent.getPaddingTop() + mMargin;
            int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - mMargin;
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, top, left + mDividerHeight, bottom, mPaint);
            }
        } else {
            int left = parent.getPaddingLeft() + mMargin;
            int right = parent.getMeasuredWidth() - parent.getPaddingRight() - mMargin;
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(left, top, right, top + mDividerHeight, mPaint);
            }
        }
    }
}
