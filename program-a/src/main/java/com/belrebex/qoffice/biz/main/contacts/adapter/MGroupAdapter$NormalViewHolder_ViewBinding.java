/*
 * Extends the common row binding so it also binds the group avatar view; the superclass binds the
 * text views first. unbind clears the avatar and then delegates, so both levels are released, and
 * a repeat call throws here before it reaches the superclass.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;

public class MGroupAdapter$NormalViewHolder_ViewBinding extends MGroupAdapter$CommonViewHolder_ViewBinding {
  private MGroupAdapter.NormalViewHolder target;

  @UiThread
  public MGroupAdapter$NormalViewHolder_ViewBinding(MGroupAdapter.NormalViewHolder target,
      View source) {
    super(target, source);

    // Keeps its own typed reference because the superclass field is private.
    this.target = target;

    target.groupAvatarItemView = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'groupAvatarItemView'", GroupAvatarItemView.class);
  }

  @Override
  public void unbind() {
    MGroupAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupAvatarItemView = null;

    super.unbind();
  }
}
