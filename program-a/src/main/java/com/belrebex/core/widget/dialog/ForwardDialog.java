/*
 * Confirmation dialog that asks whether to send to a chosen chat. The constructor inflates a row
 * with a single avatar, a group avatar grid and a name label, and installs it as the dialog body
 * under a fixed title. Callers then choose setSinge for one person or setGroup for a group. Each
 * setter shows one avatar view and hides the other.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.uban.R;

public class ForwardDialog extends CommonDialog{

    AvatarImageView avatarView;

    TextView nameView;

    GroupAvatarItemView gridview;


    public ForwardDialog(Context context, onConfirmListener listener) {
        super(context, listener);
        View view = View.inflate(context, R.layout.forward_dialog_item, null);
        avatarView = view.findViewById(R.id.select_chat_item_avatar);
        nameView = view.findViewById(R.id.select_chat_item_name);
        gridview = view.findViewById(R.id.select_chat_item_group_avatar);
        // Light grey ring drawn around the group avatars.
        gridview.setRoundColor(Color.parseColor("#eeeeee"));
        setView(view);
        setTitle(getContext().getString(com.belrebex.base.R.string.sure_to_send));

    }

    @Override
    protected void initView() {
        super.initView();
        // mConfirmBtn is relabelled only after super.initView has run.
        mConfirmBtn.setText(getContext().getString(com.belrebex.base.R.string.confirm));
    }

    /**
     * nameView is shared by both modes, so the last setter called decides the shown name and
     * avatar view.
     */
    public void setSinge(String uid, String name){
        gridview.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setAvatar(name, uid);
        nameView.setText(name);
    }

    public void setGroup(long groupId, String name){
        avatarView.setVisibility(View.GONE);
        gridview.setVisibility(View.VISIBLE);
        gridview.setAvatar(groupId);
        nameView.setText(name);
    }


}
