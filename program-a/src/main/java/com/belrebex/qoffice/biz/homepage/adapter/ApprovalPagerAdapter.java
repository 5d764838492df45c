/*
 * Pages through a list of ready-made views, one view per page. Each view is added to the pager
 * when shown and removed when dropped.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 审批卡片：每条审批一页
 */
public class ApprovalPagerAdapter extends PagerAdapter {

    private final List<View> mViews;

    public ApprovalPagerAdapter(Context context, List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a plain identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view must have no other parent here, because addView fails for a view that is already
        // attached.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
