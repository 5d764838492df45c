/*
 * Connects the holder's banner and grid fields to views in the row when ButterKnife.bind runs in
 * the holder's constructor. Each lookup is required, so a missing id or a wrong view type throws
 * at bind time. unbind clears both fields and throws IllegalStateException if called a second
 * time.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class CompositeV2ViewHolder_ViewBinding implements Unbinder {
  private CompositeV2ViewHolder target;

  @UiThread
  public CompositeV2ViewHolder_ViewBinding(CompositeV2ViewHolder target, View source) {
    this.target = target;

    target.sdvTopPic = Utils.findRequiredViewAsType(source, R.id.sdv_top_pic, "field 'sdvTopPic'", SimpleDraweeView.class);
    // The grid uses the base module's recycler_view id, matching the holder's @BindView.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompositeV2ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvTopPic = null;
    target.recyclerView = null;
  }
}
