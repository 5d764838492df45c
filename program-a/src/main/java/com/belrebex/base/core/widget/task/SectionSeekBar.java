/*
 * A touch-driven seek bar that shows a gray background SectionBar at full length and a foreground
 * SectionBar filled to the current fraction. While enabled, it also draws an indicator at the x
 * where the foreground fill ends. The bars and the indicator are built once, on the first size
 * change with a nonzero width, seeded from mPercent. Touch positions become fractions of the view
 * width. Down and move redraw and report interim values through changed; up or cancel optionally
 * rounds to a tenth, redraws and reports the final value through onSelected.
 */
package com.belrebex.base.core.widget.task;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.component.ApplicationContext;

public class SectionSeekBar extends View {
    private static final String TAG = "SectionSeekBar";
    private SectionBar mBgSectionBar;
    private SectionBar mFgSectionBar;
    private Indicator mIndicator;
    /**
     * Fallback size in pixels, used by onMeasure when the spec offers no size to take.
     */
    private int mDefaultWidth = 500;
    private int mDefaultHeight = 100;
    private float mPercent;
    private PercentChangedListener mListener;
    private boolean isRounding;
    private boolean isFullIndicator;

    public static final int SECTION_COUNT = 5;
    public static final int SECTION_BAR_HEIGHT_DP = 4;
    public static final int INDICATOR_RADIUS_DP = 7;
    public static final int SECTION_SPACING_WIDTH_DP = 2;
    public static final int INDICATOR_STROKE_WIDTH = 1;
    /**
     * Converted from dp once, when the class is first loaded, using the application context rather
     * than the view's own.
     */
    public static final int SECTION_SPACING_WIDTH = CommonUtils.dp2px(ApplicationContext.getInstance(), SECTION_SPACING_WIDTH_DP);
    public static final int SECTION_BAR_HEIGHT = CommonUtils.dp2px(ApplicationContext.getInstance(), SECTION_BAR_HEIGHT_DP);
    public static final int INDICATOR_RADIUS = CommonUtils.dp2px(ApplicationContext.getInstance(), INDICATOR_RADIUS_DP);

    private boolean isInit = false;
    private int mForeground;
    private int mSectionCount;

    /**
     * Reads the foreground color, section count, rounding flag and full-indicator flag from the
     * styleable attributes. The defaults are the brand color, five sections, rounding on and no
     * inset.
     */
    public SectionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SectionSeekBar);
        mForeground = t.getColor(R.styleable.SectionSeekBar_ssb_foreground, getResources().getColor(R.color.c_brand));
        mSectionCount = t.getInt(R.styleable.SectionSeekBar_ssb_section_count, SECTION_COUNT);
        isRounding = t.getBoolean(R.styleable.SectionSeekBar_ssb_is_rounding, true);
        isFullIndicator = t.getBoolean(R.styleable.SectionSeekBar_ssb_full_indicator, false);
    }

    public SectionSeekBar(Context context) {
        this(context, null);
    }

    public SectionSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified mode keeps the defaults of 500 by 100. An AT_MOST height is capped at
        // 100, while an AT_MOST width takes the full offered size.
        int width = mDefaultWidth;
        int height = mDefaultHeight;

        // 处理wrap_content
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(mDefaultHeight, heightSize);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bars are built only once, so later size changes keep the first width and middle
        // height. The foreground starts at mPercent, so a setPercent call made before layout shows
        // up here; the background is fixed at 1.
        if (w > 0 && !isInit) {
            isInit = true;
            int parentMiddleHeight = (int) (h * 0.5);
            // With a full indicator, both bars are inset by the indicator radius, because
            // SectionBar takes twice startX off the width.
            int startX = isFullIndicator ? SectionSeekBar.INDICATOR_RADIUS : 0;
            mBgSectionBar = new SectionBar(getResources().getColor(R.color.c_gray2), w, SECTION_SPACING_WIDTH, SECTION_BAR_HEIGHT, mSectionCount, parentMiddleHeight, 1, startX);
            mFgSectionBar = new SectionBar(mForeground, w, SECTION_SPACING_WIDTH, SECTION_BAR_HEIGHT, mSectionCount, parentMiddleHeight, mPercent, startX);
            mIndicator = new Indicator(INDICATOR_RADIUS, INDICATOR_RADIUS, getResources().getColor(R.color.c_white), getResources().getColor(R.color.c_black_30), parentMiddleHeight, INDICATOR_STROKE_WIDTH, getResources());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn first so the foreground fill paints over it. Both bars must
        // already exist, which onSizeChanged ensures.
        mBgSectionBar.draw(canvas);
        mFgSectionBar.draw(canvas);
        if (isEnabled()) {
            // This value is current only after the foreground draw just above, so the indicator
            // must be positioned after that draw.
            int realPercentWidth = mFgSectionBar.getRealPercentWidth();
            mIndicator.setPositionX(realPercentWidth);
            mIndicator.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, touches go to the default View handling and the fraction never changes.
        // When enabled, actions not listed here return false.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    onActionDown(event.getX());
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    onActionMove(event.getX());
                    // 拖动进度的时候, 让父组件不要拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                // Cancel is handled like up, so a cancelled drag still rounds and fires onSelected
                // at the cancel position.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // 停止拖动的时候, 让父组件拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                    onActionUp(event.getX());
                    return true;
                }
            }
        } else {
            return super.onTouchEvent(event);
        }

        return false;
    }

    private void onActionDown(float x) {
        float percent = getPercentByX(x);
        refreshView(percent);
    }

    private void onActionMove(float x) {
        float percent = getPercentByX(x);
        refreshView(percent);
    }

    private void onActionUp(float x) {
        float percent = getPercentByX(x);
        percent = processPercent(percent);
        refreshView(percent);
        if (mListener != null) {
            mListener.onSelected((int) (percent * 100));
        }
    }

    /**
     * The fraction uses the whole view width, not the inset bar width, so x = 150 in a 500-pixel
     * view gives 0.3. A drag past either edge clamps to 0 or 1.
     */
    private float getPercentByX(float x) {
        float percent = x / getWidth();
        if (percent < 0) {
            percent = 0;
        } else if (percent > 1) {
            percent = 1;
        }
        return percent;
    }

    /**
     * With rounding on, 0.46 becomes round(4.6) = 5 times 0.1, which is 0.5. With rounding off,
     * the value passes through unchanged.
     */
    private float processPercent(float percent) {
        float result = percent;
        if (isRounding) {
            result = (float) (Math.round(percent * 10) * 0.1);
        }
        return result;
    }

    /**
     * The listener gets the fraction truncated to an int percent, so 0.456 reports 45.
     */
    private void refreshView(float percent) {
        mFgSectionBar.setPercent(percent);
        invalidate();
        if (mListener != null) {
            mListener.changed((int) (percent * 100));
        }
    }

    /**
     * Stores the rounded fraction and notifies the listener but leaves the foreground bar alone,
     * so after layout the drawn fill does not move. Before layout, the stored value seeds the
     * foreground bar.
     */
    public void setPercent(float percent) {
        mPercent = processPercent(percent);
        if (mListener != null) {
            mListener.changed((int) (mPercent * 100));
        }
    }

    /**
     * Works like setPercent, but the listener is told only when isChanged is true. Once the bars
     * exist, the foreground gets the percent as passed, before rounding, and is redrawn.
     */
    public void setPercentAfter(float percent, boolean isChanged) {
        mPercent = processPercent(percent);
        if (mListener != null && isChanged) {
            mListener.changed((int) (mPercent * 100));
        }
        if (mFgSectionBar != null) {
            mFgSectionBar.setPercent(percent);
            invalidate();
        }
    }

    public void setListener(PercentChangedListener listener) {
        mListener = listener;
    }

    public interface PercentChangedListener {
        /**
         * 进度变化时触发,可能不是最终值
         */
        void changed(int percent);

        /**
         * 确定选择了某个进度时触发,此时为最终值
         */
        void onSelected(int percent);
    }
}
