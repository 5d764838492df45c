package com.belrebex.base.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A small status label (a person's status, a service's state).
 */
public class TipBar extends TextView {

    public TipBar(Context context) {
        super(context);
    }

    public TipBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
