// Stand-in for MPAndroidChart's BarChart (MPAndroidChart is not served): a View that draws the
// bar series of its BarData, grouped per x slot after groupBars(), with x-axis labels from the
// axis' ValueFormatter, optional grid lines and a colour legend, growing in on animateY().
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;
    private boolean mGrouped;
    private float mGroupFromX;
    private float mGroupSpace;
    private float mBarSpace;
    private float mPhaseY = 1f;
    private boolean mDrawBarShadow;
    private boolean mDrawGridBackground;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Touch gestures (zoom, highlight) are not drawn or handled by the stand-in.
    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setData(BarData data) {
        mData = data;
        mGrouped = false;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    /** Places the i-th bar of every series side by side in the slot that starts at fromX + i. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mGrouped = true;
        mGroupFromX = fromX;
        mGroupSpace = groupSpace;
        mBarSpace = barSpace;
        invalidate();
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSets().isEmpty()) {
            return;
        }
        List<IBarDataSet> sets = mData.getDataSets();
        float textSize = dp(mLegend.getTextSize());
        float legendHeight = textSize * 2;
        float labelHeight = dp(mData.getValueTextSize()) * 2;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom() - legendHeight - labelHeight;
        if (right <= left || bottom <= top) {
            return;
        }

        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = 0f;
        float minY = 0f;
        for (IBarDataSet set : sets) {
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX() + 1);
                maxY = Math.max(maxY, e.getY());
                minY = Math.min(minY, e.getY());
            }
        }
        if (mXAxis.getAxisMinimum() != null) {
            minX = mXAxis.getAxisMinimum();
        }
        if (mXAxis.getAxisMaximum() != null) {
            maxX = mXAxis.getAxisMaximum();
        }
        if (maxX <= minX || maxY <= minY) {
            return;
        }
        float xScale = (right - left) / (maxX - minX);
        float yScale = (bottom - top) / (maxY - minY);
        float zeroY = bottom + minY * yScale;

        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(1f);
        if (mAxisLeft.isDrawGridLinesEnabled()) {
            for (int i = 0; i <= 4; i++) {
                float y = bottom - (bottom - top) * i / 4f;
                canvas.drawLine(left, y, right, y, mPaint);
            }
        }
        if (mXAxis.isDrawGridLinesEnabled()) {
            for (float x = minX; x <= maxX; x += mXAxis.getGranularity()) {
                canvas.drawLine(left + (x - minX) * xScale, top, left + (x - minX) * xScale, bottom, mPaint);
            }
        }
        canvas.drawLine(left, zeroY, right, zeroY, mPaint);

        float barWidth = mData.getBarWidth();
        int count = sets.size();
        float groupWidth = count * (barWidth + mBarSpace) + mGroupSpace;
        for (int s = 0; s < count; s++) {
            IBarDataSet set = sets.get(s);
            for (BarEntry e : set.getEntries()) {
                float barLeft;
                if (mGrouped) {
                    barLeft = mGroupFromX + e.getX() * groupWidth + mGroupSpace / 2f
                            + s * (barWidth + mBarSpace) + mBarSpace / 2f;
                } else {
                    barLeft = e.getX() - barWidth / 2f;
                }
                float l = left + (barLeft - minX) * xScale;
                float r = l + barWidth * xScale;
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(l, top, r, bottom, mPaint);
                }
                float y = zeroY - e.getY() * yScale * mPhaseY;
                mPaint.setColor(set.getColor());
                canvas.drawRect(l, Math.min(y, zeroY), r, Math.max(y, zeroY), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(Color.DKGRAY);
                    mPaint.setTextSize(dp(mData.getValueTextSize()));
                    canvas.drawText(String.valueOf(e.getY()), l, y - 2, mPaint);
                }
            }
        }

        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(dp(mData.getValueTextSize()));
        int labels = Math.max(1, mXAxis.getLabelCount());
        float step = Math.max(mXAxis.getGranularity(), (maxX - minX) / labels);
        for (float x = minX; x < maxX; x += step) {
            float at = mXAxis.isCenterAxisLabelsEnabled() ? x + step / 2f : x;
            String text = mXAxis.getValueFormatter() != null
                    ? mXAxis.getValueFormatter().getFormattedValue(at) : String.valueOf(at);
            float width = mPaint.measureText(text);
            canvas.drawText(text, left + (at - minX) * xScale - width / 2f, bottom + labelHeight * 0.75f, mPaint);
        }

        mPaint.setTextSize(textSize);
        float x = left;
        float y = getHeight() - getPaddingBottom() - legendHeight / 2f;
        for (IBarDataSet set : sets) {
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, y - textSize / 2f, x + textSize, y + textSize / 2f, mPaint);
            x += textSize * 1.5f;
            String label = set.getLabel() == null ? "" : set.getLabel();
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(label, x, y + textSize / 3f, mPaint);
            x += mPaint.measureText(label) + textSize;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
