/*
 * Connects a FunctionSubTitleHolder to its inflated row: the constructor finds the name text view
 * and the root layout by id in source and stores them on the holder, failing if either is missing
 * or of another type. unbind clears both references.
 */
package com.belrebex.qoffice.biz.function.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class FunctionSubTitleHolder_ViewBinding implements Unbinder {
  private FunctionSubTitleHolder target;

  @UiThread
  public FunctionSubTitleHolder_ViewBinding(FunctionSubTitleHolder target, View source) {
    this.target = target;

    target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", TextView.class);
    target.mLlroot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlroot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionSubTitleHolder target = this.target;
    // Throws on a second unbind, because the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGroupName = null;
    target.mLlroot = null;
  }
}
