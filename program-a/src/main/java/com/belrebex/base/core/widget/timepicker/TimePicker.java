package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The hour and minute wheels of a time picker laid out in a screen.
 */
public class TimePicker extends LinearLayout {

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
