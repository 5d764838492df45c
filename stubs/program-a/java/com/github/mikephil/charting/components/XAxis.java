// Stand-in for MPAndroidChart's XAxis (MPAndroidChart is not served): range, label count and
// label text of the horizontal axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private float mGranularity = 1f;
    private int mLabelCount = 6;
    private boolean mCenterAxisLabels;
    private ValueFormatter mValueFormatter;
    private Float mAxisMinimum;
    private Float mAxisMaximum;

    /** The stand-in chart always draws the labels below the bars. */
    public void setPosition(XAxisPosition position) {
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    /**
     * Null until set, for this and the maximum; MPAndroidChart's getter returns a primitive float,
     * taken from the data when no bound was set.
     */
    public Float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public Float getAxisMaximum() {
        return mAxisMaximum;
    }
}
