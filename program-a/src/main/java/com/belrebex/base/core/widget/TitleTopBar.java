/*
 * Inflates the title bar layout into this RelativeLayout and keeps its title TextView for both
 * setTitle forms. It also wires the back view so a tap runs the hosting activity's back handling.
 */
package com.belrebex.base.core.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * Title bar of a screen: a back button (id {@code back}) that acts like the back key, and the
 * title in the middle.
 */
public class TitleTopBar extends RelativeLayout {

    private final TextView mTitleView;

    public TitleTopBar(Context context) {
        this(context, null);
    }

    public TitleTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with attachToRoot true, so its views become children of this bar
        // and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.base_title_top_bar, this, true);
        mTitleView = findViewById(R.id.title_tv);
        findViewById(R.id.back).setOnClickListener(v -> {
            // The check is needed because a view can be built with a context that is not an
            // Activity; in that case the back view does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }
}
