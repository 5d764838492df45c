package com.belrebex.base.core.widget.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A mask with a hint over a screen, shown the first time the screen opens.
 */
public class TipsView extends FrameLayout {

    public TipsView(Context context) {
        super(context);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
