/*
 * Binds a WorkViewHolder's divider and list from its item view and routes debounced clicks on
 * tv_more to onViewClicked. unbind nulls the fields, detaches that listener and throws if it is
 * called again.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class WorkViewHolder_ViewBinding implements Unbinder {
  private WorkViewHolder target;

  /**
   * Held so that unbind can remove the click listener from the more link.
   */
  private View tvMoreView;

  @UiThread
  public WorkViewHolder_ViewBinding(final WorkViewHolder target, View source) {
    this.target = target;

    View view;
    // title_divider resolves through the base module's R imported above, while the list and the
    // more link use the app module's ids; a missing id throws.
    target.titleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    target.rvList = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.tv_more, "method 'onViewClicked'");
    tvMoreView = view;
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
    WorkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleDivider = null;
    target.rvList = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
