/*
 * Expandable list adapter over two parallel lists. groupList holds header rows, and childList at
 * the same index holds that header's entries. A header shows its "title" value, the number of
 * entries and an arrow that turns when the header is expanded. An entry shows a name, an
 * introduction and an avatar loaded with Glide. Group index 1 reads names from "roomname" and may
 * use a different default avatar, while other groups read "groupname". Both row kinds reuse
 * inflated views through a holder stored in the view's tag.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.app.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nineoldandroids.view.ViewHelper;

import app.util.ImPluginManager;

import java.util.List;
import java.util.Map;

public class ChatGroupExpandableAdapter extends BaseExpandableListAdapter {
    
    public final Context context;
    public final List<Map<String, String>> groupList;//父item数据列表
    public List<List<Map<String, String>>> childList;//子item数据列表
    /**
     * Fixed once in the constructor from ImPluginManager. When it is true, group 1 also falls back
     * to the flock avatar.
     */
    public boolean useDefaultHead;
    
    public ChatGroupExpandableAdapter(Context context, List<Map<String, String>> groupList, List<List<Map<String, String>>> childList) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
        useDefaultHead = ImPluginManager.getInstance().isCcim() || ImPluginManager.getInstance().isRongy();
    }
    
    @Override
    public int getGroupCount() {
        return groupList.size();
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null childList means no group has entries, and getChild then returns null.
        if (childList == null)
            return 0;
        return childList.get(groupPosition).size();
    }
    
    @Override
    public Map<String, String> getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }
    
    @Override
    public Map<String, String> getChild(int groupPosition, int childPosition) {
        return childList == null ? null : childList.get(groupPosition).get(childPosition);
    }
    
    /**
     * Ids are plain positions. Because hasStableIds is false, the list does not treat them as
     * lasting identities.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder = null;
        // Visibility of the arrow and right image is set only at inflation. Every recycled group
        // view comes from this same layout and never changes those settings afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, viewGroup, false);
            groupViewHolder = new GroupViewHolder(convertView);
            groupViewHolder.arrowImage.setVisibility(View.VISIBLE);
            groupViewHolder.rightImage.setVisibility(View.GONE);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        
        // Concatenating with "" turns the count into text, for example 4 becomes "4". setText(int)
        // would instead look the number up as a string resource id.
        groupViewHolder.tipsText.setText("" + childList.get(groupPosition).size());
        groupViewHolder.titleText.setText(groupList.get(groupPosition).get("title"));
        
        // b is the expanded flag: 90 degrees when open, 0 when closed.
        ViewHelper.setRotation(groupViewHolder.arrowImage, b ? 90f : 0f);
        return convertView;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        MemberViewHolder chateGroupViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, viewGroup, false);
            chateGroupViewHolder = new MemberViewHolder(convertView);
            // Time and tips are never used for entries, so they are hidden once when the view is
            // created.
            chateGroupViewHolder.timeText.setVisibility(View.GONE);
            chateGroupViewHolder.tipsText.setVisibility(View.GONE);
            convertView.setTag(chateGroupViewHolder);
        } else {
            chateGroupViewHolder = (MemberViewHolder) convertView.getTag();
        }
        
        Map<String, String> group = getChild(groupPosition, childPosition);
        // Group 1 reads "roomname", any other group reads "groupname". A missing key shows as an
        // empty string.
        String title = group.get(groupPosition == 1 ? "roomname" : "groupname");
        if (title == null)
            title = "";
        String intro = group.get("introduction");
        if (intro == null)
            intro = "";
        String photourl = group.get("photourl");
        chateGroupViewHolder.titleText.setText(title);
        chateGroupViewHolder.contentText.setText(intro);
        
        // With no introduction, the content line is hidden and a bias of 0.5 centres the title
        // vertically. Otherwise a bias of 0 keeps the title at the top, above the introduction.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) chateGroupViewHolder.titleText.getLayoutParams();
        if (TextUtils.isEmpty(intro)) {
            chateGroupViewHolder.contentText.setVisibility(View.GONE);
            layoutParams.verticalBias = 0.5f;
        } else {
            chateGroupViewHolder.contentText.setVisibility(View.VISIBLE);
            layoutParams.verticalBias = 0f;
        }
        // The modified params are set back so the view picks up the new bias.
        chateGroupViewHolder.titleText.setLayoutParams(layoutParams);
        
        chateGroupViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.black));
        
        // Example: group 1 with useDefaultHead false gets img_group_head_bg. Group 1 with
        // useDefaultHead true, or any other group, gets img_flock_head_bg.
        int defaultResId = groupPosition == 1 && !useDefaultHead ? R.mipmap.img_group_head_bg : R.mipmap.img_flock_head_bg;
        if (TextUtils.isEmpty(photourl)) {
            // Clearing cancels any Glide load still pending on this recycled view. Without it, an
            // earlier row's photo could arrive and overwrite the default image.
            Glide.with(context).clear(chateGroupViewHolder.headImage);
            chateGroupViewHolder.headImage.setImageResource(defaultResId);
        } else {
            // The default avatar shows while loading and also when the URL fails.
            RequestOptions options = new RequestOptions().placeholder(defaultResId).error(defaultResId);
            Glide.with(context).load(photourl).apply(options).into(chateGroupViewHolder.headImage);
        }
        
        return convertView;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child click callbacks fire for every entry.
        return true;
    }
    
    /**
     * Caches the header row's views from wpl_text_simple_adapter so rebinding skips findViewById.
     */
    public static class GroupViewHolder {
        
        public TextView titleText;
        public ImageView arrowImage;
        public ImageView rightImage;
        public TextView tipsText;
        
        public GroupViewHolder(View view) {
            titleText = view.findViewById(R.id.tv_text);
            arrowImage = view.findViewById(R.id.iv_left);
            rightImage = view.findViewById(R.id.iv_right);
            tipsText = view.findViewById(R.id.tv_tips);
        }
    }
    
    /**
     * Caches the entry row's views from wpl_text_photo_adapter.
     */
    public static class MemberViewHolder {
        
        public RoundedImageView headImage;
        public TextView titleText;
        public TextView contentText;
        public TextView timeText;
        public TextView tipsText;
        public CheckBox checkBox;
        
        public MemberViewHolder(View view) {
            ConstraintLayout rootLayout = view.findViewById(R.id.lay_root);
            headImage = view.findViewById(R.id.iv_head);
            titleText = view.findViewById(R.id.tv_title);
            contentText = view.findViewById(R.id.tv_content);
            timeText = view.findViewById(R.id.tv_datetime);
            tipsText = view.findViewById(R.id.tv_tips);
            checkBox = view.findViewById(R.id.choose_person_group_cb);
            
        }
    }
}
