package com.belrebex.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A pager of pictures that rolls by itself, with page buttons.
 */
public class RollPagerBtnView extends FrameLayout {

    public RollPagerBtnView(Context context) {
        super(context);
    }

    public RollPagerBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
