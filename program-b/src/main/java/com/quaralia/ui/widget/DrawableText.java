package com.quaralia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

/**
 * A nav-bar text button with one compound drawable (position 1 top, 2 left, 3 right, 4 bottom).
 */
public class DrawableText extends NbTextView {

    public DrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param width  drawable width in px, -1 for its own size
     * @param height drawable height in px, -1 for its own size
     */
    public DrawableText(Context context, String text, int drawableRes, int position, int width, int height) {
        super(context, null);
        setText(text);
        setCompoundDrawableRes(drawableRes, position, width, height);
    }

    public void setCompoundDrawableRes(int drawableRes, int position, int width, int height) {
        if (drawableRes > 0) {
            setCompoundDrawable(ContextCompat.getDrawable(getContext(), drawableRes), position, width, height);
        }
    }

    /** Shows the image at the left of the text (a nav-bar left button that is an icon). */
    public void setImageResource(int drawableRes) {
        setCompoundDrawableRes(drawableRes, 2, -1, -1);
    }

    /**
     * The button's layout params in a row of buttons (margins); a button not yet added to a row
     * gets wrap-content ones here.
     */
    public LinearLayout.LayoutParams getMyLayoutParams() {
        if (!(getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return (LinearLayout.LayoutParams) getLayoutParams();
    }

    public void setCompoundDrawable(Drawable drawable, int position, int width, int height) {
        if (width == -1 || height == -1) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            drawable.setBounds(0, 0, width, height);
        }
        if (position == 1) {
            setCompoundDrawables(null, drawable, null, null);
        } else if (position == 2) {
            setCompoundDrawables(drawable, null, null, null);
        } else if (position == 3) {
            setCompoundDrawables(null, null, drawable, null);
        } else if (position == 4) {
            setCompoundDrawables(null, null, null, drawable);
        }
    }
}
