/*
 * Binds TopBarViewHolder through ButterKnife. It finds the scan, search and robot views, each of
 * which must exist, and gives each its own debouncing listener that passes the clicked view to
 * onViewClicked, so the holder can switch on its id. Each view is kept in a field so unbind can
 * remove its listener.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class TopBarViewHolder_ViewBinding implements Unbinder {
  private TopBarViewHolder target;

  private View fiScanView;

  private View searchBarView;

  private View ivRobotView;

  @UiThread
  public TopBarViewHolder_ViewBinding(final TopBarViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fi_scan, "method 'onViewClicked'");
    fiScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 rather than a fixed view lets one handler method serve all three views.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_bar, "method 'onViewClicked'");
    searchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_robot, "method 'onViewClicked'");
    ivRobotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail at the null check above.
    this.target = null;

    fiScanView.setOnClickListener(null);
    fiScanView = null;
    searchBarView.setOnClickListener(null);
    searchBarView = null;
    ivRobotView.setOnClickListener(null);
    ivRobotView = null;
  }
}
