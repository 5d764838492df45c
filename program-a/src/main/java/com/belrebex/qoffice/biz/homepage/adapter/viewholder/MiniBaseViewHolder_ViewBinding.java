/*
 * Wires MiniBaseViewHolder's annotated view fields to views found under a source view, and routes
 * clicks on the reload view to onViewClicked through a debouncing listener; unbind undoes all of
 * it. Every lookup uses a required-view helper, so a missing id or wrong view type fails here
 * rather than leaving a null field. ButterKnife.bind in the holder's constructor locates this
 * class by name.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class MiniBaseViewHolder_ViewBinding implements Unbinder {
  private MiniBaseViewHolder target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View tvReload;

  @UiThread
  public MiniBaseViewHolder_ViewBinding(final MiniBaseViewHolder target, View source) {
    this.target = target;

    target.flMiniApp = Utils.findRequiredViewAsType(source, R.id.fl_miniapp, "field 'flMiniApp'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.belrebex.push.R.id.progress, "field 'progressBar'", SimpleDraweeView.class);
    target.reloadLayout = Utils.findRequiredView(source, R.id.reload_layout, "field 'reloadLayout'");
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
    tvReload = view;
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
    MiniBaseViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMiniApp = null;
    target.progressBar = null;
    target.reloadLayout = null;
    target.tvError = null;

    tvReload.setOnClickListener(null);
    tvReload = null;
  }
}
