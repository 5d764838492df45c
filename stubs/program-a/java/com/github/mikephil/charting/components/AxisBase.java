// Stand-in part of MPAndroidChart (MPAndroidChart is not served): settings shared by both axes.
package com.github.mikephil.charting.components;

public class AxisBase {
    boolean mDrawGridLines = true;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }
}
