/*
 * CardView subclass that adds no behavior, passing each of the three standard view constructors
 * straight through so it can be built in code or inflated from a layout.
 */
package com.quaralia.app.widget.card;

import android.content.Context;
import android.util.AttributeSet;

import com.quaralia.ui.widget.card.CardView;

public class CustomCardView extends CardView {
    public CustomCardView(Context context) {
        super(context);
    }

    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
