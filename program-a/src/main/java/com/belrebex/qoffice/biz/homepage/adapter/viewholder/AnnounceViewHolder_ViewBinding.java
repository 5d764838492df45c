/*
 * Connects AnnounceViewHolder to its layout. The constructor finds five required views by ID,
 * casts them and stores them in the holder's fields, then sends clicks on the announce row to
 * onViewClicked. unbind undoes all of this and may run only once.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.homepage.widget.TextBannerView;
import com.belrebex.uban.R;

public class AnnounceViewHolder_ViewBinding implements Unbinder {
  private AnnounceViewHolder target;

  /**
   * Kept so that unbind can take the listener off the same view it was set on.
   */
  private View announceView;

  @UiThread
  public AnnounceViewHolder_ViewBinding(final AnnounceViewHolder target, View source) {
    this.target = target;

    target.tvAnnounce = Utils.findRequiredViewAsType(source, R.id.tv_announce, "field 'tvAnnounce'", TextBannerView.class);
    target.flAnnounce = Utils.findRequiredViewAsType(source, R.id.fl_announce, "field 'flAnnounce'", FrameLayout.class);
    target.sdvHorn = Utils.findRequiredViewAsType(source, R.id.sdv_horn, "field 'sdvHorn'", SimpleDraweeView.class);
    target.fiHorn = Utils.findRequiredViewAsType(source, R.id.fi_horn, "field 'fiHorn'", FontIcon.class);
    target.fiRight = Utils.findRequiredViewAsType(source, R.id.fi_right, "field 'fiRight'", FontIcon.class);
    View view;
    // Fails at bind time if the layout lacks this ID, instead of failing later on the first click.
    view = Utils.findRequiredView(source, R.id.ll_announce_view, "method 'onViewClicked'");
    announceView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the holder.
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
    AnnounceViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnnounce = null;
    target.flAnnounce = null;
    target.sdvHorn = null;
    target.fiHorn = null;
    target.fiRight = null;

    // Removing the listener drops the anonymous class's captured reference to the holder.
    announceView.setOnClickListener(null);
    announceView = null;
  }
}
