/*
 * Looks up AnnounceLines2ViewHolder's sdvPic and announceView in the row view and wires a
 * debounced click on announce_layout to gotoAnnouncePage; unbind reverses all of this. Every
 * lookup is required, so a missing or wrongly typed view makes construction throw. unbind may run
 * only once per instance.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.qoffice.biz.homepage.widget.AnnounceAnimateView;
import com.belrebex.uban.R;

public class AnnounceLines2ViewHolder_ViewBinding implements Unbinder {
  private AnnounceLines2ViewHolder target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View view7f0900b7;

  @UiThread
  public AnnounceLines2ViewHolder_ViewBinding(final AnnounceLines2ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.sdvPic = Utils.findRequiredViewAsType(source, R.id.sdv_pic, "field 'sdvPic'", SimpleDraweeView.class);
    target.announceView = Utils.findRequiredViewAsType(source, R.id.announce_view, "field 'announceView'", AnnounceAnimateView.class);
    view = Utils.findRequiredView(source, R.id.announce_layout, "method 'gotoAnnouncePage'");
    view7f0900b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoAnnouncePage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnounceLines2ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvPic = null;
    target.announceView = null;

    // Removing the listener stops the view from referencing the holder after unbinding.
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
  }
}
