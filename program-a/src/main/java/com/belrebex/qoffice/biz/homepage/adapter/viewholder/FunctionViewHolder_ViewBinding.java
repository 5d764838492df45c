/*
 * Looks up the rv_function RecyclerView in the item view and stores it on the holder, then clears
 * that field again on unbind.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/**
 * Binds the app grid of FunctionViewHolder; subclasses' bindings bind their own views after it.
 */
public class FunctionViewHolder_ViewBinding implements Unbinder {
  private FunctionViewHolder target;

  @UiThread
  public FunctionViewHolder_ViewBinding(FunctionViewHolder target, View source) {
    this.target = target;

    // Fails at construction if the layout has no rv_function view, or if that view is not a
    // RecyclerView.
    target.rvFunction = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'rvFunction'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionViewHolder target = this.target;
    // Unbind may run once only. Target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFunction = null;
  }
}
