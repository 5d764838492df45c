package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The chat's input bar: the text field, the smiley and "more" switches and the send button that
 * the chat's layout puts in it.
 */
public class SmileBar extends LinearLayout {

    public SmileBar(Context context) {
        super(context);
    }

    public SmileBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
