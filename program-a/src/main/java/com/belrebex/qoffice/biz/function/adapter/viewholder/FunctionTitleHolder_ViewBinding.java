/*
 * Connects a FunctionTitleHolder to its inflated row: the constructor finds the title text and the
 * edit layout by id, taking the ids from two different resource classes, and fails if either view
 * is missing. unbind clears both references.
 */
package com.belrebex.qoffice.biz.function.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class FunctionTitleHolder_ViewBinding implements Unbinder {
  private FunctionTitleHolder target;

  @UiThread
  public FunctionTitleHolder_ViewBinding(FunctionTitleHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlEdit = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionTitleHolder target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLlEdit = null;
  }
}
