/*
 * Holds the views of one user row in a RecyclerView list and fills the avatar, name, post level
 * and department name from a UserVo. The constructor resolves every view once; bind does not touch
 * the check box, divider lines, line layout, associated button, item layout or type label.
 */
package com.belrebex.qoffice.biz.zhuanban.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

public class ZBUserViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;
    public AvatarImageView headerImg;
    public TextView titleTv;
    public View line;
    public View associatedBtn;
    public View itemLayout;
    public TextView userTitleTv;
    public TextView deptNameTv;
    public TextView typeTv;
    public View lineUp;
    public View lineDown;
    public View lineLayout;

    public ZBUserViewHolder(View itemView) {
        super(itemView);
        // Check box and type label resolve through com.belrebex.base.R, the other views through
        // uban or push R classes.
        checkBox = itemView.findViewById(R.id.check_box);
        headerImg = itemView.findViewById(com.belrebex.uban.R.id.header_icon);
        titleTv = itemView.findViewById(com.belrebex.push.R.id.title_tv);
        associatedBtn = itemView.findViewById(com.belrebex.uban.R.id.associated_btn);
        line = itemView.findViewById(com.belrebex.push.R.id.line);
        itemLayout=itemView.findViewById(com.belrebex.uban.R.id.item_layout);

        userTitleTv = itemView.findViewById(com.belrebex.uban.R.id.user_title_tv);
        deptNameTv = itemView.findViewById(com.belrebex.uban.R.id.dept_name_tv);
        lineLayout = itemView.findViewById(com.belrebex.push.R.id.line_layout);
        lineUp = itemView.findViewById(com.belrebex.uban.R.id.line_up);
        lineDown = itemView.findViewById(com.belrebex.uban.R.id.line_down);
        typeTv = itemView.findViewById(R.id.type_tv);
    }

    public void bind(UserVo userVo) {
        // A uid of zero or below passes null as the avatar id instead of a number string: uid 0
        // gives null, uid 42 gives "42".
        headerImg.setAvatar(userVo.orgId, userVo.name, userVo.uid <= 0 ? null : userVo.uid + "");
        titleTv.setText(userVo.getName());
        // An empty or null post level hides the label instead of showing blank text; because
        // holders are reused, the GONE branch also clears a label made visible by an earlier row.
        if (!TextUtils.isEmpty(userVo.postLevel)) {
            userTitleTv.setVisibility(View.VISIBLE);
            userTitleTv.setText(userVo.postLevel);
        } else {
            userTitleTv.setVisibility(View.GONE);
        }

        // The department name follows the same rule: it is shown only when non-empty.
        if (!TextUtils.isEmpty(userVo.deptName)) {
            deptNameTv.setVisibility(View.VISIBLE);
            deptNameTv.setText(userVo.deptName);
        } else {
            deptNameTv.setVisibility(View.GONE);
        }
    }
}
