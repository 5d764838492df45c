/*
 * Binds the top_pic, left_pic and bottom_pic image views into the holder's topPic, leftPic and
 * bottomPic fields, and clears all three on unbind.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the views of ThreeImageViewHolder.
 */
public class ThreeImageViewHolder_ViewBinding implements Unbinder {
  private ThreeImageViewHolder target;

  @UiThread
  public ThreeImageViewHolder_ViewBinding(ThreeImageViewHolder target, View source) {
    this.target = target;

    // Lookups run in this order and stop with an error at the first id that is absent or is not a
    // SimpleDraweeView.
    target.topPic = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.top_pic, "field 'topPic'", SimpleDraweeView.class);
    target.leftPic = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.left_pic, "field 'leftPic'", SimpleDraweeView.class);
    target.bottomPic = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.bottom_pic, "field 'bottomPic'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeImageViewHolder target = this.target;
    // Guards against a repeated unbind. Target is nulled before the image fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topPic = null;
    target.leftPic = null;
    target.bottomPic = null;
  }
}
