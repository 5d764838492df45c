/*
 * Binds the banner image and the search bar click for BannerAppsViewHolder on top of the bindings
 * made by FunctionViewHolder_ViewBinding. unbind clears this level, then the parent's.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class BannerAppsViewHolder_ViewBinding extends FunctionViewHolder_ViewBinding {
  private BannerAppsViewHolder target;

  private View searchBarView;

  @UiThread
  public BannerAppsViewHolder_ViewBinding(final BannerAppsViewHolder target, View source) {
    // The parent constructor binds the inherited fields first, so they are set before this level
    // binds its own.
    super(target, source);

    this.target = target;

    target.sdvTopPic = Utils.findRequiredViewAsType(source, R.id.sdv_top_pic, "field 'sdvTopPic'", SimpleDraweeView.class);
    View view;
    // The search bar gets only a listener. The holder has no field for it.
    view = Utils.findRequiredView(source, sansec.saas.R.id.search_bar, "method 'onViewClicked'");
    searchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BannerAppsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvTopPic = null;

    searchBarView.setOnClickListener(null);
    searchBarView = null;

    // Runs last, after this level has been cleared, so the inherited fields and listeners are
    // released too.
    super.unbind();
  }
}
