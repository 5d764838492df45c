/*
 * Binds a SlideBannerV2ViewHolder to its views. The constructor looks up the required banner list
 * and stores it on the holder, and sends clicks on the "more" view to onViewClicked. unbind undoes
 * both steps.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class SlideBannerV2ViewHolder_ViewBinding implements Unbinder {
  private SlideBannerV2ViewHolder target;

  private View tvMoreView;

  @UiThread
  public SlideBannerV2ViewHolder_ViewBinding(final SlideBannerV2ViewHolder target, View source) {
    this.target = target;

    target.rvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'rvBanner'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    tvMoreView = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // quick double tap does not call onViewClicked twice.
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
    SlideBannerV2ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBanner = null;

    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
  }
}
