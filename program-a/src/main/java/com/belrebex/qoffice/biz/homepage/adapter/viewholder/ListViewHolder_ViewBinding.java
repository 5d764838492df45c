/*
 * Wires ListViewHolder to its layout: rv_portal_list goes into rvList, and tv_more gets a click
 * listener that calls onViewClicked. unbind reverses both, removing the listener and nulling the
 * held views.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of ListViewHolder and routes its clicks.
 */
public class ListViewHolder_ViewBinding implements Unbinder {
  private ListViewHolder target;

  /**
   * Kept so unbind can detach the listener, which holds a reference to the holder.
   */
  private View viewTvMore;

  @UiThread
  public ListViewHolder_ViewBinding(final ListViewHolder target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rv_portal_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tv_more, "method 'onViewClicked'");
    viewTvMore = view;
    // Debounced listener: rapid repeated taps produce a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListViewHolder target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;

    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
