/*
 * Adapter for a list of members to choose from, where each row shows a TaskUserVO's avatar, name
 * and a check box. The check box state is read from a map keyed by user id that the caller
 * supplies through setOnCheckChange. That method must be called before the list draws any row,
 * because getView reads the map. The adapter only reads the map, so the caller updates it and
 * refreshes the list to change the check marks.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.adapter.MyBaseAdapter;
import com.belrebex.component.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

public class CommentAtAdapter extends MyBaseAdapter<TaskUserVO> {

    /**
     * Selected users keyed by uid; only the keys are consulted here.
     */
    private Map<Long, TaskUserVO> mSelectSet;

    public CommentAtAdapter(Context ctx, List<TaskUserVO> datas) {
        super(ctx, datas);
    }


    /**
     * Only stores the caller's map. The check boxes pick up later changes to it the next time
     * their rows are drawn.
     */
    public void setOnCheckChange(Map<Long, TaskUserVO> selectSet) {
        mSelectSet = selectSet;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when no recycled row is given; otherwise the row's views are
        // reused and overwritten below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.select_member_item, null);
        }

        TaskUserVO mUserVO = mList.get(position);


        final CheckBox checkBox = ViewHolder.get(convertView, com.belrebex.base.R.id
                .check_box);
        // Both branches are needed, because a recycled row may still carry the checked state of
        // the user it showed before.
        if (mSelectSet.containsKey(mUserVO.getUid())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        AvatarImageView sdvAvatar = ViewHolder.get(convertView, R.id
                .select_member_item_avatar);


        final TextView txtName = ViewHolder.get(convertView, R.id
                .select_member_item_name);
        // The avatar is built from both the name and the uid of the user at this position.
        sdvAvatar.setAvatar(mUserVO.getName(), mUserVO.getUid());
        txtName.setText(mUserVO.getName());
        return convertView;
    }


}
