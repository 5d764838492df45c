/*
 * Binds the eight views of one contact admin card into a
 * ContactAdminActivity.TubatuAdapter.ViewHolder, looking each up from the card's root view, and
 * clears those fields again on unbind. The views are the avatar, name, department, position, call
 * and chat areas, and the chat icon and label. No click listeners are attached here; the adapter
 * sets them itself each time it fills a card.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class ContactAdminActivity$TubatuAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It becomes null after unbind, which makes a repeated unbind throw.
     */
    private ContactAdminActivity.TubatuAdapter.ViewHolder target;

    @UiThread
    public ContactAdminActivity$TubatuAdapter$ViewHolder_ViewBinding(ContactAdminActivity.TubatuAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the card layout lacks the id or the view has another type, so the
        // source layout must contain all eight views.
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.department_tv, "field 'tvDepartment'", TextView.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'tvPosition'", TextView.class);
        target.callLayout = Utils.findRequiredViewAsType(source, R.id.call_layout, "field 'callLayout'", LinearLayout.class);
        target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'chatLayout'", LinearLayout.class);
        target.chatIcon = Utils.findRequiredViewAsType(source, R.id.chat_icon, "field 'chatIcon'", ImageView.class);
        target.chatTv = Utils.findRequiredViewAsType(source, R.id.chat_tv, "field 'chatTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactAdminActivity.TubatuAdapter.ViewHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the holder's references are cleared; the views themselves stay in the card's
        // hierarchy.
        target.imgAvatar = null;
        target.tvName = null;
        target.tvDepartment = null;
        target.tvPosition = null;
        target.callLayout = null;
        target.chatLayout = null;
        target.chatIcon = null;
        target.chatTv = null;
    }
}
