/*
 * Reuses the right-side navigation widget's layout, styling and click routing, then replaces both
 * button icons and sets 4 dp padding on each after the parent's setupViews has applied its own.
 */
package com.quaralia.ui.widget.midevik;

import android.content.Context;

import com.quaralia.platform.widget.R;

import app.common.util.DensityUtil;
import app.ui.callback4.ModeListener;

/**
 * EPTH5导航栏左侧UI
 */
public class EPTH5NavLeftView extends EPTH5NavRightView {

    public EPTH5NavLeftView(Context context) {
        super(context);
    }

    public EPTH5NavLeftView(Context context, boolean darkStyle, ModeListener listener) {
        super(context, darkStyle, listener);
    }

    @Override
    public void setupViews() {
        super.setupViews();

        // These calls run after super.setupViews(), so they override the parent's icons. Taps
        // still follow the parent's rules: closeIv reports onDeactivate and moreIv reports
        // onActivate.
        closeIv.setImageResource(R.mipmap.nav_btn_backhome);
        moreIv.setImageResource(R.mipmap.nav_btn_back);
        int padding = DensityUtil.dp2px(4);
        moreIv.setPadding(padding, padding, padding, padding);
        closeIv.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
