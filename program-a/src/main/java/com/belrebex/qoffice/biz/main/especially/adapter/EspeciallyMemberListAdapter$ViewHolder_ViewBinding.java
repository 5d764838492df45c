/*
 * Binds the four view fields of the member list row holder to views in a row layout, and clears
 * them again on unbind.
 */
package com.belrebex.qoffice.biz.main.especially.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class EspeciallyMemberListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EspeciallyMemberListAdapter.ViewHolder target;

  /**
   * Each lookup is required, so a missing id or a view of the wrong type throws here at bind time,
   * with the quoted field name in the message.
   */
  @UiThread
  public EspeciallyMemberListAdapter$ViewHolder_ViewBinding(EspeciallyMemberListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatar'", AvatarImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.line = Utils.findRequiredView(source, com.belrebex.push.R.id.line, "field 'line'");
    target.item = Utils.findRequiredView(source, com.belrebex.uban.R.id.item_layout, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EspeciallyMemberListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.avatar = null;
    target.tvTitle = null;
    target.line = null;
    target.item = null;
  }
}
