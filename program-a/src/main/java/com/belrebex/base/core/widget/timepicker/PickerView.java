/*
 * Keeps a list of texts, the index of the selected one and a drag offset in pixels. onDraw lays
 * the items out in slots of one fifth of the height around the centre, shifted by the offset.
 * onTouchEvent changes the offset and the index while dragging. The setters replace the data or
 * move the selection, and reset the offset.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected item sits in the middle between two lines, the neighbours
 * fade out above and below. Dragging moves the wheel; on release it settles on the nearest item
 * and tells the {@link onSelectListener}.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(PickerView view, int index, String text);
    }

    /**
     * Items shown on each side of the selected one, so the height is split into 2 × 2 + 1 = 5
     * slots.
     */
    private static final int VISIBLE_HALF = 2;

    private final List<String> mData = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelected;
    /**
     * Pixels the wheel is dragged from rest. A drag keeps it within half an item, except at either
     * end of the list, and release sets it back to 0.
     */
    private float mMoveOffset;
    private float mLastY;
    private onSelectListener mListener;
    private float mSelectedTextSizeFactor;
    private float mUnSelectedTextSizeFactor;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(0xFF262A30);
        mLinePaint.setColor(0xFFE5E5E5);
        mLinePaint.setStrokeWidth(density);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Keeps the old index where the new list allows it. Index 7 with a new list of 3 items
        // becomes 2, and an empty list gives 0.
        mSelected = Math.min(mSelected, Math.max(0, mData.size() - 1));
        mMoveOffset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < mData.size()) {
            mSelected = index;
            mMoveOffset = 0;
            invalidate();
        }
    }

    /**
     * Selects the item with this text; nothing changes when there is none.
     */
    public void setSelected(String text) {
        setSelected(mData.indexOf(text));
    }

    public void setDataAndSelect(List<String> data, String selected) {
        setData(data);
        int index = mData.indexOf(selected);
        // A text that is absent, including null, selects index 0. On an empty list setSelected
        // does nothing.
        setSelected(index < 0 ? 0 : index);
    }

    /** Shows the data with its first item selected. */
    public void setDataAndSelect(List<String> data) {
        setDataAndSelect(data, null);
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    /**
     * The selected item's text is the view's height divided by this factor (0: the default size).
     */
    public void setSelectedTextSizeFactor(float factor) {
        mSelectedTextSizeFactor = factor;
        invalidate();
    }

    /**
     * The outermost items' text is the view's height divided by this factor (0: the default size).
     */
    public void setUnSelectedTextSizeFactor(float factor) {
        mUnSelectedTextSizeFactor = factor;
        invalidate();
    }

    private float itemHeight() {
        return getHeight() / (2f * VISIBLE_HALF + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mLinePaint);
        // One extra item is drawn on each side, so an item sliding in during a drag is already
        // visible at the edge.
        for (int i = -VISIBLE_HALF - 1; i <= VISIBLE_HALF + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + mMoveOffset;
            // 0 for an item at the centre and 1 at three slots or more. With 50 px slots and no
            // drag, the neighbour one slot away gets 50 / 150 ≈ 0.33.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_HALF + 1)));
            float maxSize = mSelectedTextSizeFactor > 0 ? getHeight() / mSelectedTextSizeFactor : itemHeight * 0.5f;
            float minSize = mUnSelectedTextSizeFactor > 0 ? getHeight() / mUnSelectedTextSizeFactor : itemHeight * 0.35f;
            mTextPaint.setTextSize(maxSize - (maxSize - minSize) * distance);
            // Text size falls linearly with distance from the selected size to the outer size, and
            // alpha falls from 255 to 76 at distance 1.
            mTextPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            // The baseline is moved by half of ascent plus descent, so the middle of the text sits
            // on y.
            canvas.drawText(mData.get(index), centerX, y - (metrics.ascent + metrics.descent) / 2, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Each time the offset passes half an item, the selection moves one step and the
                // offset drops by a full item. With 50 px items, a 60 px drag down selects the
                // previous item and leaves 10 px. At the first or last item the loops stop and the
                // offset keeps growing.
                while (mMoveOffset > itemHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mMoveOffset -= itemHeight;
                }
                while (mMoveOffset < -itemHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mMoveOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps into place without animation and reports the item, even when the
                // selection did not change. A cancel is reported the same way.
                mMoveOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onSelect(this, mSelected, mData.get(mSelected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
