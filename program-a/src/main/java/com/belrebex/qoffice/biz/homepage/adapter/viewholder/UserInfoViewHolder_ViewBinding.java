/*
 * Fills the five view fields of a UserInfoViewHolder from its item view and clears them again on
 * unbind. Unlike the other bindings, it attaches no click listeners, because the holder installs
 * its own in setUserInfo.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.uban.R;

public class UserInfoViewHolder_ViewBinding implements Unbinder {
  private UserInfoViewHolder target;

  @UiThread
  public UserInfoViewHolder_ViewBinding(UserInfoViewHolder target, View source) {
    this.target = target;

    // Every lookup is required and throws if the id is missing from the layout or the view has
    // another type; tv_name and tv_phone resolve through the base module's resources.
    target.mAivHeader = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mAivHeader'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoViewHolder target = this.target;
    // Throws on a second unbind, after the holder's fields have already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAivHeader = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvNumber = null;
    target.tvEdit = null;
  }
}
