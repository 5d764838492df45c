/*
 * Adds no behaviour of its own: both constructors pass straight through to NoScrollViewPager, so
 * swiping is switched off with setNoScroll.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在可滚动列表里的 ViewPager（可关闭左右滑动）
 */
public class NestedScrollViewPager extends NoScrollViewPager {

    public NestedScrollViewPager(Context context) {
        super(context);
    }

    public NestedScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
