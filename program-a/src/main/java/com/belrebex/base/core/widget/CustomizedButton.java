/*
 * Styles a button in code: every constructor ends in the three-argument one, which sets a drawable
 * background, white text colour, centred gravity and no all-caps.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.belrebex.base.R;

/**
 * The app's main action button: brand color when enabled, gray when disabled.
 */
public class CustomizedButton extends AppCompatButton {

    public CustomizedButton(Context context) {
        this(context, null);
    }

    public CustomizedButton(Context context, AttributeSet attrs) {
        // Passing the platform buttonStyle attribute keeps the theme's default button attributes,
        // which the three-argument constructor then partly overrides.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CustomizedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.base_customized_button_bg);
        setTextColor(getResources().getColor(R.color.c_white));
        setGravity(Gravity.CENTER);
        // Turns off the theme's capitalisation so labels show as written.
        setAllCaps(false);
    }
}
