/*
 * Wires the three views of a FunctionNaviAdapter.ViewHolder from its inflated item layout and
 * clears them again. The constructor looks each view up by id in source and stores it on the
 * target holder, so a layout that lacks one of these ids fails at construction. unbind drops every
 * reference.
 */
package com.belrebex.qoffice.biz.function.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class FunctionNaviAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FunctionNaviAdapter.ViewHolder target;

  @UiThread
  public FunctionNaviAdapter$ViewHolder_ViewBinding(FunctionNaviAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mViewSelected = Utils.findRequiredView(source, R.id.view_selected, "field 'mViewSelected'");
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionNaviAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewSelected = null;
    target.mTvCategory = null;
    target.mRlRoot = null;
  }
}
