package com.belrebex.base.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button of the video recorder screen.
 */
public class VedioRecorderButton extends View {

    public VedioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
