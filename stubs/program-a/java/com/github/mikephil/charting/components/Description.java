// Stand-in for MPAndroidChart's Description (MPAndroidChart is not served); the stand-in chart
// draws no description text.
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) {
    }
}
