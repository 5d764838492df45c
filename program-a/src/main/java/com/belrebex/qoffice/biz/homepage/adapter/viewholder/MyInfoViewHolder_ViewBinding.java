/*
 * Fills three holder fields from the item view: the image_avatar avatar, the tv_name text looked
 * up with the base module's ids, and tv_number. unbind nulls all three.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;

/**
 * Binds the views of MyInfoViewHolder.
 */
public class MyInfoViewHolder_ViewBinding implements Unbinder {
  private MyInfoViewHolder target;

  @UiThread
  public MyInfoViewHolder_ViewBinding(MyInfoViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing or the view has another type, so construction stops
    // at the first mismatch.
    target.mAivHeader = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.image_avatar, "field 'mAivHeader'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoViewHolder target = this.target;
    // Unbind may run once. Later calls find target null and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAivHeader = null;
    target.tvName = null;
    target.tvNumber = null;
  }
}
