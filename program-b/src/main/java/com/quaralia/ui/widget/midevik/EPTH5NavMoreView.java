/*
 * Builds a single-button variant of the right-side navigation widget that hides the close button
 * and the divider and shows only the more button. Its setStyle override lets the parent style both
 * buttons first, then replaces the root background and the more button's background and icon. In
 * dark mode the parent's white tint on the more icon stays in place.
 */
package com.quaralia.ui.widget.midevik;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quaralia.platform.widget.R;

import app.ui.callback4.ModeListener;

/**
 * EPTH5导航栏更多操作UI
 */
public class EPTH5NavMoreView extends EPTH5NavRightView {

    public EPTH5NavMoreView(Context context) {
        super(context);
    }

    public EPTH5NavMoreView(Context context, boolean darkStyle, ModeListener listener) {
        super(context, darkStyle, listener);
    }

    @Override
    public void setupViews() {
        super.setupViews();

        closeIv.setVisibility(View.GONE);
        // The setStyle override already ran inside super.setupViews() and set a gradient
        // background, which this line removes for the initial state. Any later setStyle call puts
        // the gradient back.
        rootView.setBackground(null);
        lineView.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // The width of 120 and the padding of 10 are raw pixels, not dp, so the on-screen size
        // changes with screen density.
        layoutParams.width = 120;
        rootView.setLayoutParams(layoutParams);
        rootView.setPadding(10, 0, 10, 0);
    }

    @Override
    public void setStyle(boolean darkStyle) {
        super.setStyle(darkStyle);

        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.frm_midevik_nav_right_bg);

        if (darkStyle) {
            gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.black_44));
            moreIv.setBackgroundResource(R.drawable.frm_midevik_nav_more2_bg);
            moreIv.setImageResource(R.mipmap.all_btn_more_dark);
        } else {
            gradientDrawable.setColor(Color.TRANSPARENT);
            moreIv.setBackgroundResource(R.drawable.frm_midevik_nav_more_full_bg);
            moreIv.setImageResource(R.mipmap.all_btn_more);
        }

        rootView.setBackgroundDrawable(gradientDrawable);
    }
}
