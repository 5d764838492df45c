/*
 * Wraps one text tag per item into rows. Measuring and placing follow the same rule: a tag moves
 * to a new row when it would pass the available width, unless it is the first tag on its row.
 * onMeasure also rebuilds mLines, the items of each row, so getLines reflects the last measure
 * pass, and onLayout must keep the same rule or the two will disagree. setData recreates every
 * child view, and each tag's click reports the index it had in that call.
 */
package com.belrebex.core.widget.tagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags (icon items' names) laid out left to right, wrapping into lines; a tap reports the item's
 * position. getLines() gives the items of each line after layout.
 */
public class FlowLayoutIconView<T extends IconTagViewData> extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the items in child order, so child i shows mData.get(i).
     */
    private final List<T> mData = new ArrayList<>();
    private final List<List<T>> mLines = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private final int mSpacing;

    public FlowLayoutIconView(Context context) {
        this(context, null);
    }

    public FlowLayoutIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setData(List<T> data) {
        mData.clear();
        removeAllViews();
        if (data != null) {
            mData.addAll(data);
        }
        for (int i = 0; i < mData.size(); i++) {
            // Copied into a final local so each click listener reports its own index.
            final int position = i;
            TextView tag = new TextView(getContext());
            tag.setText(mData.get(i).getName());
            tag.setTextColor(Color.parseColor("#FF333333"));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(mSpacing, mSpacing / 2, mSpacing, mSpacing / 2);
            tag.setBackgroundColor(Color.parseColor("#FFF5F5F5"));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(tag);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public List<List<T>> getLines() {
        return mLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width means no limit, so all tags stay on one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        mLines.clear();
        List<T> line = new ArrayList<>();
        int x = 0;
        int height = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Spacing is added after every tag, including the one that ends the row, so it counts
            // in this test. With a 300px width and 24px spacing, three 100px tags reach x=248
            // before the third; 348 > 300, so the third tag wraps.
            if (x > 0 && x + w > maxWidth) {
                mLines.add(line);
                line = new ArrayList<>();
                // Row heights add up with one spacing between rows and none after the last.
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            // Children beyond the data list are measured and placed but are not recorded in any
            // row.
            if (i < mData.size()) {
                line.add(mData.get(i));
            }
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        if (!line.isEmpty()) {
            mLines.add(line);
            height += lineHeight;
        }
        // The measured width is the spec size whatever its mode; the height is the rows' total
        // plus padding, limited by resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same width (right minus left minus padding) and the same wrap rule as
        // onMeasure, so the rows placed here match mLines.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
