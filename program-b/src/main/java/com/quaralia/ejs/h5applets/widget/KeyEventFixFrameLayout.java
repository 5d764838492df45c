/*
 * Intercepts back and settings key presses and hands them to a listener set with
 * setOnBackPressedListener, consuming the event; with no listener, or for any other key, normal
 * FrameLayout dispatch runs.
 */
package com.quaralia.ejs.h5applets.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class KeyEventFixFrameLayout extends FrameLayout {
    public OnClickListener backPressedListener;

    public KeyEventFixFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down is intercepted; the matching key-up still reaches
        // super.dispatchKeyEvent.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SETTINGS) {
                if (backPressedListener != null) {
                    backPressedListener.onClick(this);
                    // Returning true stops further dispatch, so children and the activity never
                    // see this press.
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnBackPressedListener(OnClickListener l) {
        backPressedListener = l;
    }

    public KeyEventFixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyEventFixFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
