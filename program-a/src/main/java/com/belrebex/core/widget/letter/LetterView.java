/*
 * Draws the section letters of a LetterIndex in a vertical column and turns touches into letter
 * callbacks. mChoose, the marked section, is written both by the touch handler and by the scroll
 * wrapper installed through setOnscrollListener, so whichever ran last decides the highlight. Row
 * height comes from itemHeight, which onDraw and onTouchEvent share so that a touch lands on the
 * letter drawn at that spot. onMeasure asks for one fixed-height row per section.
 */
package com.belrebex.core.widget.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The vertical letter bar beside a list: shows the sections of its {@link LetterIndex}, reports
 * the letter under the finger and marks the section at the top of the list.
 */
public class LetterView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public interface OnTouchingLetterFinishListener {
        void onTouchingLetteFinish();
    }

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFF3A7BF6;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLetterHeight;
    private LetterIndex<?> mLetterIndex;
    private OnTouchingLetterChangedListener mChangedListener;
    private OnTouchingLetterFinishListener mFinishListener;
    /**
     * Index of the marked section in the current sections array, or -1 for none.
     */
    private int mChoose = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mLetterHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    }

    public void setLetterIndex(LetterIndex<?> letterIndex) {
        this.mLetterIndex = letterIndex;
        // Clears the mark, since the old index pointed into the previous index's sections.
        mChoose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mChangedListener = listener;
    }

    public void setOnTouchingLetterFinishListener(OnTouchingLetterFinishListener listener) {
        this.mFinishListener = listener;
    }

    /**
     * Follows the list's scrolling to mark the section of its first visible row; the given
     * listener, if any, still receives every scroll call.
     */
    public void setOnscrollListener(final ListView listView, final AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listener != null) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mLetterIndex != null) {
                    // The first visible row minus the list's headers gives the position in the
                    // indexed list. Rows in the header area give -1 and clear the mark.
                    int position = firstVisibleItem - listView.getHeaderViewsCount();
                    int section = position < 0 ? -1 : mLetterIndex.getSectionForPosition(position);
                    // Redraws only when the section changes, not on every scroll step.
                    if (section != mChoose) {
                        mChoose = section;
                        invalidate();
                    }
                }
                if (listener != null) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private Object[] sections() {
        return mLetterIndex == null ? new Object[0] : mLetterIndex.getSections();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for one mLetterHeight row per section plus padding; resolveSize lets the parent cap
        // this, and itemHeight then shrinks the rows. With zero sections it asks only for the
        // padding.
        int wanted = (int) (sections().length * mLetterHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Object[] sections = sections();
        if (sections.length == 0) {
            return;
        }
        float itemHeight = itemHeight(sections.length);
        float x = getWidth() / 2f;
        float top = getPaddingTop();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < sections.length; i++) {
            mPaint.setColor(i == mChoose ? COLOR_SELECTED : COLOR_NORMAL);
            mPaint.setFakeBoldText(i == mChoose);
            // Centers each letter in its row by going half a row down, then shifting by half of
            // ascent plus descent. For a 48px row with ascent -30 and descent 8, row 0 gets
            // baseline 24 + 11 = 35.
            float baseline = top + itemHeight * i + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(String.valueOf(sections[i]), x, baseline, mPaint);
        }
    }

    private float itemHeight(int count) {
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Rows are at most mLetterHeight tall but shrink to fit: 20 sections in 240px of space
        // with a 48px letter height give 12px rows.
        return Math.min(mLetterHeight, available / count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = sections();
        if (sections.length == 0) {
            return super.onTouchEvent(event);
        }
        // With 12px rows and 10px top padding, a touch at y=40 gives index 2. The cast truncates
        // toward zero, so a touch less than one row above the first row also yields 0; other
        // out-of-range indexes are ignored below.
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight(sections.length));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#1A000000"));
                // The listener hears each letter once per change, not for every move event within
                // the same row.
                if (index >= 0 && index < sections.length && index != mChoose) {
                    mChoose = index;
                    if (mChangedListener != null) {
                        mChangedListener.onTouchingLetterChanged(String.valueOf(sections[index]));
                    }
                    invalidate();
                }
                // Returning true on DOWN keeps the MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger clears the touch background but leaves mChoose on the last
                // letter touched.
                setBackgroundColor(Color.TRANSPARENT);
                if (mFinishListener != null) {
                    mFinishListener.onTouchingLetteFinish();
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
