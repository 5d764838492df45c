/*
 * Backs an expandable list of groups whose children are entries stored as string maps. Group rows
 * show the "groupname" and "addresscount" values with an arrow turned by the expansion state;
 * child rows show "objectname", an optional "title" and an avatar built from "photourl". Both row
 * types reuse convert views through a holder kept in the view tag, and both tag the view with
 * group and child positions for click handling. When checkable is false, the last child of each
 * group is drawn as an add-person row instead of an entry.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nineoldandroids.view.ViewHelper;

import app.image.AvatarLoader;
import app.service2.ServiceLocator;

import java.util.List;
import java.util.Map;

public class GroupExpandableAdapter extends BaseExpandableListAdapter {

    public final Context context;
    public final List<Map<String, String>> groups;
    /**
     * Indexed in step with groups: children.get(g) lists the entries of groups.get(g); a null list
     * means every group reports zero children.
     */
    public final List<List<Map<String, String>>> children;
    public final boolean checkable;

    public GroupExpandableAdapter(Context context, List<Map<String, String>> groups, List<List<Map<String, String>>> children, boolean checkable) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.checkable = checkable;
    }

    @Override
    public Map<String, String> getChild(int groupPosition, int childPosition) {
        return children == null ? null : children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        MemberViewHolder holder;
        if (convertView == null) {
            // The date and tips fields are hidden once at inflation, since no later bind shows
            // them again.
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            holder = new MemberViewHolder(view);
            holder.datetimeText.setVisibility(View.GONE);
            holder.tipsText.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MemberViewHolder) convertView.getTag();
        }
        // Child rows carry their group and child positions; group rows put -1 in the child tag so
        // a handler can tell the two row types apart.
        view.setTag(R.id.tag1, groupPosition);
        view.setTag(R.id.tag2, childPosition);

        Map<String, String> map = getChild(groupPosition, childPosition);
        holder.titleText.setText(map.get("objectname"));
        // A missing "title" becomes an empty string, which the check below turns into a hidden
        // content line.
        holder.contentText.setText(map.get("title") == null ? "" : map.get("title"));
        ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) holder.titleText.getLayoutParams());
        // With no content line the title is centred vertically (bias 0.5); otherwise it sits at
        // the top (bias 0). Both branches set the bias because recycled views keep the previous
        // value.
        if (TextUtils.isEmpty(holder.contentText.getText())) {
            holder.contentText.setVisibility(View.GONE);
            layoutParams.verticalBias = 0.5f;
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            layoutParams.verticalBias = 0f;
        }
        holder.titleText.setLayoutParams(layoutParams);
        // Only when the list is not checkable does the last child become the add-person row, with
        // blue text and a fixed image instead of a loaded avatar.
        if (isLastChild && !checkable) {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            holder.headImage.setImageResource(R.mipmap.img_im_addperson_bg);
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.black));
            // The provider is looked up on every bind and turns the stored "photourl" into the URL
            // passed to the avatar loader, which also receives the name and the head text view.
            ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
            String photoUrl = commonInfoProvider.convertHeadUrl(map.get("photourl"));
            AvatarLoader.showAvatar(holder.headImage, holder.headText, map.get("objectname"), photoUrl);
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children == null ? 0 : children.get(groupPosition).size();
    }

    @Override
    public Map<String, String> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        GroupViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            holder = new GroupViewHolder(view);
            holder.leftIcon.setVisibility(View.VISIBLE);
            holder.rightIcon.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) convertView.getTag();
        }
        view.setTag(R.id.tag1, groupPosition);
        view.setTag(R.id.tag2, -1);

        holder.tipsText.setText(groups.get(groupPosition).get("addresscount"));
        holder.groupNameText.setText(groups.get(groupPosition).get("groupname"));
        // The arrow is turned 90 degrees while the group is expanded and reset to 0 otherwise, so
        // recycled group views always match their state.
        ViewHelper.setRotation(holder.leftIcon, isExpanded ? 90 : 0);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, including the add-person row.
        return true;
    }

    public static class GroupViewHolder {
        public ImageView leftIcon;
        public TextView groupNameText;
        public TextView tipsText;
        public ImageView rightIcon;

        public GroupViewHolder(View itemView) {
            groupNameText = itemView.findViewById(R.id.tv_text);
            leftIcon = itemView.findViewById(R.id.iv_left);
            rightIcon = itemView.findViewById(R.id.iv_right);
            tipsText = itemView.findViewById(R.id.tv_tips);
        }
    }

    public static class MemberViewHolder {
        public RoundedImageView headImage;
        public TextView titleText;
        public TextView contentText;
        public TextView datetimeText;
        public TextView headText;
        public TextView tipsText;


        public MemberViewHolder(View itemView) {
            ConstraintLayout rootView = itemView.findViewById(R.id.lay_root);
            headImage = itemView.findViewById(R.id.iv_head);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            datetimeText = itemView.findViewById(R.id.tv_datetime);
            headText = itemView.findViewById(R.id.tv_head);
            tipsText = itemView.findViewById(R.id.tv_tips);
        }
    }
}
