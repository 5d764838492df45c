package com.belrebex.qoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The start and end time rows of a create or edit form.
 */
public class StartAndEndTimeLayout extends LinearLayout {

    public StartAndEndTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
