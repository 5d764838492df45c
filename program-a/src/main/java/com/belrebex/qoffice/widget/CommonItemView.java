package com.belrebex.qoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * One row of a form (a title and its value) in the create and edit screens.
 */
public class CommonItemView extends RelativeLayout {

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
