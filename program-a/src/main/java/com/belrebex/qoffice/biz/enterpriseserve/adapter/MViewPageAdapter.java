/*
 * Shows a fixed list of ready-made views as ViewPager pages. Each page object is the view itself,
 * so instantiateItem adds the view at that position, isViewFromObject compares by identity, and
 * destroyItem removes the view again.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一组现成 View 的 ViewPager 适配器
 */
public class MViewPageAdapter extends PagerAdapter {

    /**
     * Kept as given. getCount reads its size on every call.
     */
    private final List<View> mViews;

    public MViewPageAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
