/*
 * Shows the user's groups as a collapsible RecyclerView list. The list starts with a header row
 * for creating a group, followed by a title row with a count for created groups and another for
 * joined groups; each title can be followed by its group rows. setData flattens the two source
 * lists into mList according to the two open flags. Tapping a title flips its flag; reSet then
 * either strips that section's rows or rebuilds through setData, and the title's arrow icon
 * rotates. getItemViewType maps both kinds of group row to one view type, and onBindViewHolder
 * branches on the GroupItem type.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.CollectionsUtil;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.main.contacts.model.GroupItem;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class MGroupAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
    /**
     * Item kinds stored in GroupItem.type. The header and title codes are also returned as view
     * types, so they must stay distinct from EMPTY_TYPE and GROUP_TYPE.
     */
    public static final int ITEM_TYPE_HEADER = 11;
    public static final int ITEM_TYPE_ORG = 22;
    public static final int ITEM_TYPE_ORG_TITLE = 33;
    public static final int ITEM_TYPE_OTHER_ORG = 44;
    public static final int ITEM_TYPE_OTHER_ORG_TITLE = 55;
    /**
     * View types only: EMPTY_TYPE is the placeholder row when mList is empty, and GROUP_TYPE
     * covers both kinds of group row.
     */
    private static final int EMPTY_TYPE = 0;
    private static final int GROUP_TYPE = 1;
    private Context mContext;
    /**
     * The flattened rows actually displayed; adapter positions index this list.
     */
    private List<GroupItem> mList = new ArrayList<>();
    /**
     * The source lists are kept so a section can be expanded again through setData without the
     * caller passing the data a second time.
     */
    private List<GroupVo> createGroups = new ArrayList<>();
    private List<GroupVo> joinGroups = new ArrayList<>();
    private boolean showNum;
    /**
     * Both sections start collapsed, so the first setData shows only the header and the two title
     * rows.
     */
    private boolean orgGroupOpen = false;
    private boolean otherGroupOpen = false;

    public MGroupAdapter(Context cxt) {
        this.mContext = cxt;
    }

    /**
     * Rebuilds mList from scratch: the header, the created-groups title and its rows if
     * orgGroupOpen, then the joined-groups title and its rows if otherGroupOpen. For example, 2
     * created and 3 joined groups with only orgGroupOpen true give the header, a title (size 2), 2
     * rows and a title (size 3): five items. Both titles are added even for empty lists, with size
     * 0, so after any setData the list holds at least three rows.
     */
    public void setData(List<GroupVo> createGroups, List<GroupVo> joinGroups) {
        this.createGroups = createGroups;
        this.joinGroups = joinGroups;
        mList.clear();
        GroupItem headItem = new GroupItem(ITEM_TYPE_HEADER);
        mList.add(headItem);
        GroupItem createTitle = new GroupItem(ITEM_TYPE_ORG_TITLE);
        if (!CollectionsUtil.isEmpty(createGroups)) {
            createTitle.size = createGroups.size();
            mList.add(createTitle);
            if (orgGroupOpen) {
                for (GroupVo vo : createGroups) {
                    GroupItem item = new GroupItem(ITEM_TYPE_ORG);
                    item.groupVo = vo;
                    mList.add(item);
                }
            }
        }else {
            createTitle.size = 0;
            mList.add(createTitle);
        }
        GroupItem otherTitle = new GroupItem(ITEM_TYPE_OTHER_ORG_TITLE);
        if (!CollectionsUtil.isEmpty(joinGroups)) {
            otherTitle.size = joinGroups.size();
            mList.add(otherTitle);
            if (otherGroupOpen) {
                for (GroupVo vo : joinGroups) {
                    GroupItem item = new GroupItem(ITEM_TYPE_OTHER_ORG);
                    item.groupVo = vo;
                    mList.add(item);
                }
            }
        }else {
            otherTitle.size = 0;
            mList.add(otherTitle);
        }
        notifyDataSetChanged();
    }

    /**
     * Collapsing removes only the rows whose type equals the given row type, leaving the header
     * and titles in place. Expanding rebuilds everything through setData, which reads the already
     * toggled open flags.
     */
    private void reSet(List<GroupVo> vos, boolean open, int titleType, int type) {
        if (!open) {
            List<GroupItem> removeList = new ArrayList<>();
            for (GroupItem item : mList) {
                if (item.type == type) {
                    removeList.add(item);
                }
            }
            mList.removeAll(removeList);
            notifyDataSetChanged();
        }else {
            setData(createGroups, joinGroups);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached before the first setData, when getItemCount reports one placeholder row.
        if (mList == null || mList.size() == 0) {
            return EMPTY_TYPE;
        } else {
            GroupItem groupItem = mList.get(position);
            // Both kinds of group row share one layout, so they collapse into GROUP_TYPE; every
            // other kind returns its own code.
            if (groupItem.type == ITEM_TYPE_OTHER_ORG || groupItem.type == ITEM_TYPE_ORG) {
                return GROUP_TYPE;
            }
            return groupItem.type;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case EMPTY_TYPE:
                return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(com.belrebex.base.R.layout.mygroup_empty, parent, false));
            case ITEM_TYPE_HEADER:
                return new AddViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_title_add, parent, false));
            case ITEM_TYPE_ORG_TITLE:
                return new OrgTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_org_group_title, parent, false));
            case ITEM_TYPE_OTHER_ORG_TITLE:
                return new OtherTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_other_group_title, parent, false));
            // GROUP_TYPE, and any other unlisted view type, gets the normal group row.
            default:
                return new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.my_group_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has no backing GroupItem, so it must return before mList.get.
        if (holder instanceof EmptyViewHolder) {
            return;
        }

        final GroupItem groupItem = mList.get(position);
        if (groupItem.type == ITEM_TYPE_HEADER) {
            holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    DataClick.onEvent(EventConstant.contacts_group_new_click);
                    // A header tap records the click event and opens SelectPersonActivity through
                    // startChatActivity.
                    SelectPersonActivity.startChatActivity(mContext, 8, 1000, 369);
                }
            });
            return;
        }else if (groupItem.type == ITEM_TYPE_ORG_TITLE) {
            final OrgTitleViewHolder orgTitleViewHolder = (OrgTitleViewHolder) holder;
            orgTitleViewHolder.tvOrgSize.setText(String.valueOf(groupItem.size));
            holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The flag flips before reSet because setData reads it when rebuilding.
                    orgGroupOpen = !orgGroupOpen;
                    reSet(createGroups, orgGroupOpen, ITEM_TYPE_ORG_TITLE, ITEM_TYPE_ORG);
                    // The rotation disables clicks on the title until it ends, so rapid taps
                    // cannot toggle the section again mid-animation.
                    startPropertyAnim(orgTitleViewHolder.btn1, holder.itemView, orgGroupOpen);

                }
            });
            return;
        }else if (groupItem.type == ITEM_TYPE_OTHER_ORG_TITLE) {
            final OtherTitleViewHolder otherTitleViewHolder = (OtherTitleViewHolder) holder;
            otherTitleViewHolder.tvSize.setText(String.valueOf(groupItem.size));
            holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    otherGroupOpen = !otherGroupOpen;
                    reSet(joinGroups, otherGroupOpen, ITEM_TYPE_OTHER_ORG_TITLE, ITEM_TYPE_OTHER_ORG);
                    startPropertyAnim(otherTitleViewHolder.btn2, holder.itemView, otherGroupOpen);
                }
            });
            return;
        }

        final GroupVo group = groupItem.groupVo;
        // The colour is reset to dark first because holders are recycled; without this, a row that
        // last showed a department group would keep the vip colour. Types 1 and 3 stay dark, and
        // other types turn vip only when isDepartmentGroup.
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).name.setTextColor(ContextCompat.getColor(mContext, com.belrebex.push.R.color.c_dark));
            ((NormalViewHolder) holder).groupAvatarItemView.setAvatar(group);
            if (group.type == 1 || group.type == 3) {
                ((NormalViewHolder) holder).name.setTextColor(ContextCompat
                        .getColor(mContext, com.belrebex.push.R.color.c_dark));
            } else {
                if (group.isDepartmentGroup()) {
                    ((NormalViewHolder) holder).name.setTextColor(ContextCompat
                            .getColor(mContext, com.belrebex.push.R.color.c_vip));
                }
            }
        }
        CommonViewHolder commonViewHolder = (CommonViewHolder)holder;

        // Badge visibility is set in every branch, so a recycled holder never keeps a badge from
        // its previous group. Type 2 shows the group_chat_all text when departmentId is 0 and the
        // department text otherwise; types 4 and 5 show their own labels.
        if (group.type == 2) {
            commonViewHolder.departmentIcon.setVisibility(View.VISIBLE);
            if (group.departmentId == 0){
                commonViewHolder.departmentIcon.setText(mContext.getString(com.belrebex.base.R.string.group_chat_all));
            } else {
                commonViewHolder.departmentIcon.setText(mContext.getString(com.belrebex.base.R.string.department));
            }
        } else if (group.type == 4) {
            commonViewHolder.departmentIcon.setVisibility(View.VISIBLE);
            commonViewHolder.departmentIcon.setText(mContext.getString(com.belrebex.base.R.string.group_class));
        }else if (group.type == 5) {
            commonViewHolder.departmentIcon.setVisibility(View.VISIBLE);
            commonViewHolder.departmentIcon.setText(mContext.getString(com.belrebex.base.R.string.inside));
        }

        else {
            commonViewHolder.departmentIcon.setVisibility(View.GONE);
        }

        String name = group.name;
        // Secure groups get the security_pre string in front of their name.
        if (group.isSecurit()){
            name = mContext.getResources().getString(com.belrebex.base.R.string.security_pre) + group.name;
        }
        commonViewHolder.name.setText(name);
        // showNum is false until setShowNum is called, so by default the count view is hidden.
        if(showNum){
            commonViewHolder.count.setText(String.valueOf(group.memberCount));
        }else {
            commonViewHolder.count.setVisibility(View.GONE);
        }
        // Tags the row with its adapter position at bind time.
        commonViewHolder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both created and joined group rows log the same click event and open the chat
                // detail for the group's cid.
                if (groupItem.type == ITEM_TYPE_ORG) {
                    DataClick.onEvent(EventConstant.grouplist_chat_list);
                    ChatDetailActivity.startActivity(mContext,String.valueOf(group.cid), 2);
                }else if (groupItem.type == ITEM_TYPE_OTHER_ORG) {
                    DataClick.onEvent(EventConstant.grouplist_chat_list);
                    ChatDetailActivity.startActivity(mContext,String.valueOf(group.cid), 2);
                }
            }
        });
    }

    /**
     * Rotates the arrow from 0 to 90 degrees when opening and from 90 to 0 when closing, over 200
     * ms. The title row stays unclickable until onAnimationEnd restores it.
     */
    private void startPropertyAnim(View viewById, View itemView, boolean open) {
        itemView.setClickable(false);
        ObjectAnimator animator;
        if (open) {
            animator = ObjectAnimator.ofFloat(viewById, "rotation", 0, 90);
        }else {
            animator = ObjectAnimator.ofFloat(viewById, "rotation", 90, 0);
        }

        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                itemView.setClickable(true);
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    @Override
    public int getItemCount() {
        // Never returns zero: an empty or null list reports one row, which getItemViewType turns
        // into the empty placeholder.
        int count = mList == null ? 0 : mList.size();
        return count <= 0 ? 1 : count;
    }

    public void setShowNum(boolean showNum){
        this.showNum = showNum;
    }

    /**
     * Base holder for group rows. ButterKnife.bind looks up the binding for the runtime class, so
     * a NormalViewHolder also gets its avatar bound by this call.
     */
    static class CommonViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.group_item_name)
        TextView name;

        @BindView(com.belrebex.base.R.id.group_item_count)
        TextView count;

        @BindView(R.id.group_item_icon)
        TextView departmentIcon;

        CommonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Adds the avatar view and has no bind call of its own, relying on the bind in the super
     * constructor.
     */
    static class NormalViewHolder extends CommonViewHolder{

        @BindView(com.belrebex.base.R.id.group_avatar)
        GroupAvatarItemView groupAvatarItemView;

        NormalViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holds the rotating arrow icon and the created-groups count for the first title row.
     */
    class OrgTitleViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.btn_1)
        FontIcon btn1;
        @BindView(R.id.tv_org_size)
        TextView tvOrgSize;
        @BindView(R.id.org_group_item)
        LinearLayout orgGroupItem;

        OrgTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Plays the same role as OrgTitleViewHolder for the joined-groups title row.
     */
    class OtherTitleViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.btn_2)
        FontIcon btn2;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.other_group_item)
        LinearLayout otherGroupItem;

        OtherTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Header row; its click handler is set on itemView in onBindViewHolder.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.create_item)
        LinearLayout createItem;

        AddViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Placeholder holder with no bound views; onBindViewHolder skips it.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
