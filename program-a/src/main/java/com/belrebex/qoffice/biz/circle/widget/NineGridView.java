/*
 * Lays out a post's pictures as square cells in rows of three with a fixed gap, shows at most
 * nine, and hides itself when there are none. setAdapter rebuilds the child image views from the
 * adapter's list and routes each tap back to the adapter with its index. onMeasure and onLayout
 * compute the cell size with the same formula, so the measured height matches where the children
 * are placed.
 */
package com.belrebex.qoffice.biz.circle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Up to nine pictures of a post in a grid of three columns; a tap goes to the adapter.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX = 9;
    private static final int COLUMNS = 3;
    /**
     * The gap between cells, both across and down, is in raw pixels and is not scaled for screen
     * density.
     */
    private static final int SPACING = 6;

    private NineGridViewAdapter mAdapter;

    public NineGridView(Context context) {
        super(context);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        // A null adapter and an empty image list are handled the same way: the grid is emptied and
        // collapsed to GONE.
        List<ImageVO> images = adapter == null ? null : adapter.getImageVOS();
        if (images == null || images.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Pictures after the ninth are never shown, but a tap still hands the adapter the full
        // list and the tapped index.
        for (int i = 0; i < images.size() && i < MAX; i++) {
            final int position = i;
            SimpleDraweeView view = adapter.generateImageView(getContext());
            String url = images.get(i).getUrl();
            if (url != null) {
                view.setImageURI(url);
            }
            // The tap reads mAdapter when it happens instead of using the local adapter argument.
            view.setOnClickListener(v -> mAdapter.onImageItemClick(getContext(), NineGridView.this, position, mAdapter.getImageVOS()));
            addView(view);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 300 gives (300 - 6*2) / 3 = 96 px per cell. Integer division can
        // leave a few pixels unused at the right edge.
        int cell = (width - SPACING * (COLUMNS - 1)) / COLUMNS;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // This is ceiling division. For 4 children, (4 + 2) / 3 = 2 rows, so the height is 2*96 +
        // 6 = 198 with the example width above.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * SPACING);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed relative to this view, so only the width from l and r matters here.
        int width = r - l;
        int cell = (width - SPACING * (COLUMNS - 1)) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / COLUMNS;
            int col = i % COLUMNS;
            int left = col * (cell + SPACING);
            int top = row * (cell + SPACING);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
