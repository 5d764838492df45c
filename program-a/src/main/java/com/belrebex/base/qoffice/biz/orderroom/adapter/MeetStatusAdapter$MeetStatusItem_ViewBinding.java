/*
 * Fills the six view fields of a MeetStatusItem row and clears them again. The constructor finds
 * each id under source and assigns the view to the target; Butter Knife's findRequiredView throws
 * IllegalStateException, quoting the field text, when an id is absent from the layout. After
 * unbind the target fields are null and this binding cannot be reused.
 */
package com.belrebex.base.qoffice.biz.orderroom.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

/**
 * Binds the views of a MeetStatusAdapter member row (the fields MeetStatusItem declares with @BindView).
 */
public class MeetStatusAdapter$MeetStatusItem_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which is how a repeated unbind is detected.
   */
  private MeetStatusAdapter.MeetStatusItem target;

  @UiThread
  public MeetStatusAdapter$MeetStatusItem_ViewBinding(MeetStatusAdapter.MeetStatusItem target, View source) {
    this.target = target;

    target.memberAvatarView = Utils.findRequiredViewAsType(source, R.id.member_avatar_view, "field 'memberAvatarView'", AvatarImageView.class);
    target.memberNameTv = Utils.findRequiredViewAsType(source, R.id.member_name_tv, "field 'memberNameTv'", TextView.class);
    target.bottomLineView = Utils.findRequiredView(source, R.id.bottom_line_view, "field 'bottomLineView'");
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.reason_tv, "field 'reasonTv'", TextView.class);
    target.itemRootLayout = Utils.findRequiredView(source, R.id.item_root_layout, "field 'itemRootLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetStatusAdapter.MeetStatusItem target = this.target;
    // Calling unbind twice throws here; an overriding subclass must still call this method, as
    // @CallSuper requires.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberAvatarView = null;
    target.memberNameTv = null;
    target.bottomLineView = null;
    target.timeTv = null;
    target.reasonTv = null;
    target.itemRootLayout = null;
  }
}
