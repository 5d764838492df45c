/*
 * Feeds a RecyclerView the user's groups, showing a single placeholder row from the mygroup_empty
 * layout when the list is null or empty. getItemCount and getItemViewType handle that case
 * together: the count becomes 1 and every position is EMPTY_TYPE, so onBindViewHolder returns
 * before touching mList. Group rows show an avatar, the name, a type label, an optional member
 * count and, in multi-select mode, a checkbox that reflects mSelectedSet. Clicks on every row go
 * to one shared listener, which can read the row position from the item view's tag.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import java.util.List;
import java.util.Set;

/**
 * 我的群组适配器
 */
public class MyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int EMPTY_TYPE = 0;
    private static final int GROUP_TYPE = 1;

    private Context mContext;
    private List<GroupVo> mList;
    private View.OnClickListener mOnClickListener;
    /**
     * Multi-select flag and the set of selected group cids as strings; setIsMulti sets both
     * together, and they are read only during binding.
     */
    private boolean isMulti;
    private Set<String> mSelectedSet;
    private boolean showNum;

    public MyGroupAdapter(Context context, List<GroupVo> list, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mList = list;
        this.mOnClickListener = onClickListener;
    }

    /**
     * Changes apply only to rows bound afterward; when isMulti is true, selectedSet must be
     * non-null because onBindViewHolder calls contains on it.
     */
    public void setIsMulti(boolean isMulti, Set<String> selectedSet) {
        this.isMulti = isMulti;
        this.mSelectedSet = selectedSet;
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList == null || mList.size() == 0) {
            return EMPTY_TYPE;
        }
        return GROUP_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_TYPE) {
            return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mygroup_empty, parent, false));
        } else {
            return new NormalViewHolder(LayoutInflater.from(mContext).inflate(com.belrebex.uban.R.layout.my_group_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            return;
        }

        GroupVo group = mList.get(position);
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.groupAvatarItemView.setAvatar(group);
            // Department groups get the c_vip text color for their name.
            if (group.isDepartmentGroup()) {
                normalViewHolder.name.setTextColor(ContextCompat.getColor(mContext, com.belrebex.push.R.color.c_vip));
            }
        }

        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        // A type 2 group with departmentId 0 gets the all-members label and other type 2 groups
        // get the department label; type 4 gets the class label, and any other type hides the
        // label.
        if (group.type == 2) {
            viewHolder.departmentIcon.setVisibility(View.VISIBLE);
            if(group.departmentId == 0){
                viewHolder.departmentIcon.setText(mContext.getString(R.string.group_chat_all));
            } else {
                viewHolder.departmentIcon.setText(mContext.getString(R.string.department));
            }
        } else if (group.type == 4) {
            viewHolder.departmentIcon.setVisibility(View.VISIBLE);
            viewHolder.departmentIcon.setText(mContext.getString(R.string.group_class));
        } else {
            viewHolder.departmentIcon.setVisibility(View.GONE);
        }
        if (isMulti) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // Selection keys are the cid as a string, so a group with cid 42 is checked when the
            // set contains "42".
            String key = String.valueOf(group.cid);
            if (mSelectedSet.contains(key)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
        }
        String name = group.name;
        // Groups for which isSecurit is true get the security_pre string prepended to their name.
        if (group.isSecurit()) {
            name = mContext.getResources().getString(R.string.security_pre) + group.name;
        }
        viewHolder.name.setText(name);

        if (showNum) {
            viewHolder.count.setText(String.valueOf(group.memberCount));
        } else {
            viewHolder.count.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(mOnClickListener);
        // The tag holds the adapter position so the shared listener can tell which row was
        // clicked.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        int count = mList == null ? 0 : mList.size();
        // A null or empty list still yields 1 so the placeholder row appears: 0 groups gives 1, 3
        // groups gives 3.
        return count > 0 ? count : 1;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class NormalViewHolder extends CommonViewHolder {

        @BindView(R.id.group_avatar)
        GroupAvatarItemView groupAvatarItemView;

        NormalViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class CommonViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_item_name)
        TextView name;

        @BindView(R.id.group_item_count)
        TextView count;

        @BindView(com.belrebex.uban.R.id.group_item_icon)
        TextView departmentIcon;

        @BindView(R.id.check_box)
        CheckBox checkBox;

        CommonViewHolder(View itemView) {
            super(itemView);
            // ButterKnife binds by the runtime class, so for a NormalViewHolder this one call
            // fills the avatar field as well as the shared fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
