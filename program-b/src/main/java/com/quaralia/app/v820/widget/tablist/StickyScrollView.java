/*
 * A scroll container that adds no behavior of its own: each of its three constructors passes its
 * arguments straight to NestedScrollView.
 */
package com.quaralia.app.v820.widget.tablist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 人员详情页的滚动容器 (wpl_contact_people_detail_activity 的 nst_scroll)
 */
public class StickyScrollView extends NestedScrollView {

    public StickyScrollView(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one used when the view is inflated from a layout.
     */
    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
