/*
 * Extends the common binding with the avatar view of a NormalViewHolder; unbind clears the
 * subclass's own field first, then delegates to the parent, which clears the four shared fields.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;

public class MyGroupAdapter$NormalViewHolder_ViewBinding extends MyGroupAdapter$CommonViewHolder_ViewBinding {
  private MyGroupAdapter.NormalViewHolder target;

  @UiThread
  public MyGroupAdapter$NormalViewHolder_ViewBinding(MyGroupAdapter.NormalViewHolder target,
      View source) {
    // super runs first so the shared views are bound before the avatar lookup.
    super(target, source);

    this.target = target;

    target.groupAvatarItemView = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'groupAvatarItemView'", GroupAvatarItemView.class);
  }

  @Override
  public void unbind() {
    MyGroupAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupAvatarItemView = null;

    super.unbind();
  }
}
