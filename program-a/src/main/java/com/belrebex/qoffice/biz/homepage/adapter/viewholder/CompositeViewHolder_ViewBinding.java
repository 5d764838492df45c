/*
 * Connects the holder's top block, cover, title, subtitle and grid fields to views in the row when
 * ButterKnife.bind runs in the holder's constructor. Each lookup is required, so a missing id or a
 * wrong view type throws at bind time. unbind clears all five fields and throws
 * IllegalStateException if called a second time.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class CompositeViewHolder_ViewBinding implements Unbinder {
  private CompositeViewHolder target;

  @UiThread
  public CompositeViewHolder_ViewBinding(CompositeViewHolder target, View source) {
    this.target = target;

    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.sdvTopPic = Utils.findRequiredViewAsType(source, R.id.sdv_top_pic, "field 'sdvTopPic'", SimpleDraweeView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.tvTopDesc = Utils.findRequiredViewAsType(source, R.id.tv_top_desc, "field 'tvTopDesc'", TextView.class);
    // Only the grid is looked up by the base module's id; the others use this module's R.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompositeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.sdvTopPic = null;
    target.tvTopTitle = null;
    target.tvTopDesc = null;
    target.recyclerView = null;
  }
}
