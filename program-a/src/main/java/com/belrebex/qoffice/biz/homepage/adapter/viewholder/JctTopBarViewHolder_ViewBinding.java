/*
 * Connects the view fields of JctTopBarViewHolder to views in its item layout and releases them
 * again; ButterKnife.bind in that holder finds this class by its name. The constructor looks up
 * each id, and unbind clears the fields, so the holder's views must not be used after unbind.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.uban.R;

public class JctTopBarViewHolder_ViewBinding implements Unbinder {
    private JctTopBarViewHolder target;

    @UiThread
    public JctTopBarViewHolder_ViewBinding(JctTopBarViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; ids come from
        // three different R classes, which must match the ones in the holder's annotations.
        target.rvFunction = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'rvFunction'", RecyclerView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
        target.layout = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.content_layout, "field 'layout'", LinearLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.banner_view, "field 'bannerView'", RollPagerView.class);
        target.cardLayout = Utils.findRequiredView(source, R.id.card_view, "field 'cardLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        JctTopBarViewHolder target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvFunction = null;
        target.viewPager = null;
        target.layout = null;
        target.bannerView = null;
        target.cardLayout = null;
    }
}
