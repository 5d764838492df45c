/*
 * A FrameLayout that inflates a navigation-bar cluster with a close button, a more button and a
 * divider. It colors the cluster for a dark or light bar and forwards taps to a ModeListener. The
 * constructor stores the style and listener before it calls setupViews. Subclasses override
 * setupViews, and setupViews calls setStyle, so overrides of either method run during construction
 * and can use only fields that are assigned before that point.
 */
package com.quaralia.ui.widget.midevik;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quaralia.platform.widget.R;

import app.common.util.DensityUtil;
import app.ui.callback4.ModeListener;

public class EPTH5NavRightView extends FrameLayout implements View.OnClickListener {

    public ViewGroup rootView;
    public ImageView closeIv;
    public ImageView moreIv;
    public View lineView;

    /**
     * setStyle overwrites this on every call, so it holds the style most recently applied, not
     * only the constructor argument.
     */
    public boolean darkStyle;
    public ModeListener listener;

    public EPTH5NavRightView(Context context) {
        // Defaults to the dark style with no listener, so taps on either button do nothing.
        this(context, true, null);
    }

    public EPTH5NavRightView(Context context, boolean darkStyle, ModeListener listener) {
        super(context);
        this.darkStyle = darkStyle;
        this.listener = listener;
        setupViews();
    }

    public void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.frm_midevik_nav_right_view, this);
        rootView = (ViewGroup) findViewById(R.id.midevik_root);
        closeIv = (ImageView) findViewById(R.id.midevik_close);
        moreIv = (ImageView) findViewById(R.id.midevik_more);
        lineView = findViewById(R.id.v_line);

        closeIv.setImageResource(R.mipmap.ic_shutdown);
        moreIv.setImageResource(R.mipmap.all_btn_more);
        int dp8 = DensityUtil.dp2px(getContext(), 8);
        int dp3 = DensityUtil.dp2px(getContext(), 3);
        moreIv.setPadding(dp3, dp3, dp3, dp3);
        closeIv.setPadding(dp8, dp8, dp8, dp8);

        // Must come after the findViewById calls, because setStyle dereferences rootView, moreIv
        // and closeIv.
        setStyle(darkStyle);

        closeIv.setOnClickListener(this);
        moreIv.setOnClickListener(this);
    }

    public ImageView getMoreIv() {
        return moreIv;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are dropped. Any source other than moreIv triggers
        // onDeactivate, and the close button is the only other view registered here.
        if (listener != null) {
            if (v == moreIv) {
                listener.onActivate();
            } else {
                listener.onDeactivate();
            }
        }
    }

    public void setStyle(boolean darkStyle) {
        this.darkStyle = darkStyle;
        // Each call fetches the background drawable, sets its fill color for the chosen style and
        // installs it on rootView.
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.frm_midevik_nav_right_bg);

        if (darkStyle) {
            gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.black_44));
            moreIv.setBackgroundResource(R.drawable.frm_midevik_nav_more1_bg);
            closeIv.setBackgroundResource(R.drawable.frm_midevik_nav_close1_bg);
            closeIv.setColorFilter(Color.WHITE);
            moreIv.setColorFilter(Color.WHITE);
        } else {
            gradientDrawable.setColor(Color.TRANSPARENT);
            moreIv.setBackgroundResource(R.drawable.frm_midevik_nav_more_bg);
            closeIv.setBackgroundResource(R.drawable.frm_midevik_nav_close_bg);
            closeIv.clearColorFilter();
            moreIv.clearColorFilter();
        }

        rootView.setBackgroundDrawable(gradientDrawable);
    }

}
