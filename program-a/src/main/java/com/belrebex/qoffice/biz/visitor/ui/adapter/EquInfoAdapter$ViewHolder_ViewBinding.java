/*
 * Created by ButterKnife.bind in the EquInfoAdapter ViewHolder constructor, it writes four
 * looked-up TextViews into the holder's fields. unbind nulls those fields again and refuses a
 * second call.
 */
package com.belrebex.qoffice.biz.visitor.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

/**
 * Binds the four TextViews of an EquInfoAdapter row. The name id comes from the base module's R,
 * and the other three from com.belrebex.uban.R.
 */
public class EquInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EquInfoAdapter.ViewHolder target;

  @UiThread
  public EquInfoAdapter$ViewHolder_ViewBinding(EquInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException here, so the
    // item_equinfo row layout must contain all four ids.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mTvSam = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_sam, "field 'mTvSam'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_status, "field 'mTvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquInfoAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, and that is reported as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvEdit = null;
    target.mTvSam = null;
    target.mTvStatus = null;
  }
}
