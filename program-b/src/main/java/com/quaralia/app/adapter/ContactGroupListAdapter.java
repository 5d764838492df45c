/*
 * Shows one inner list of group or room maps at a time, chosen by groupIndex, in a plain
 * ListView-style adapter. Both getCount and getView read childLists.get(groupIndex), so changing
 * groupIndex switches every row to another list. Each row fills its title, introduction and round
 * head image from the map, and loads the head with Glide or falls back to a bundled default. The
 * head choice also depends on useDefaultHead, which is fixed when the adapter is built.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.util.ImPluginManager;

import java.util.List;
import java.util.Map;

public class ContactGroupListAdapter extends BaseAdapter {
    
    public final Context context;
    /**
     * Outer index matches groupIndex; each inner map is read for "roomname" or "groupname",
     * "introduction" and "photourl".
     */
    public List<List<Map<String, String>>> childLists; //各分组的群组列表数据
    /**
     * Selects which inner list this adapter shows; it starts at 0 and must be a valid index before
     * the list is drawn.
     */
    public int groupIndex;
    /**
     * Computed once in the constructor; when true, every index gets the flock head image, even
     * index 1.
     */
    public boolean useDefaultHead;
    
    public ContactGroupListAdapter(Context context, List<List<Map<String, String>>> childLists) {
        this.context = context;
        this.childLists = childLists;
        useDefaultHead = ImPluginManager.getInstance().isCcim() || ImPluginManager.getInstance().isRongy();
    }
    
    @Override
    public int getCount() {
        // Counts only the list for groupIndex; a null childLists throws here.
        return childLists.get(groupIndex).size();
    }
    
    /**
     * Returns null only when childLists is null; a bad index throws from List.get. getView calls
     * group.get on the result without a check, so a null here fails there.
     */
    public Map<String, String> getChild(int groupPosition, int childPosition) {
        return childLists == null ? null : childLists.get(groupPosition).get(childPosition);
    }
    
    /**
     * Items and ids are not exposed, so callers must go through getChild with groupIndex.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the view tag, so the holder's findViewById lookups run once
        // per inflated view.
        MemberViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
            groupViewHolder = new MemberViewHolder(convertView);
            // Time and tips are hidden only at inflation; nothing in this adapter shows them
            // again, so recycled rows stay hidden.
            groupViewHolder.timeText.setVisibility(View.GONE);
            groupViewHolder.tipsText.setVisibility(View.GONE);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (MemberViewHolder) convertView.getTag();
        }
        
        Map<String, String> group = getChild(groupIndex, position);
        // A groupIndex of 1 reads "roomname"; other indexes read "groupname". The room head image
        // also applies only to index 1.
        String title = group.get(groupIndex == 1 ? "roomname" : "groupname");
        // Missing keys become empty strings, so a recycled row never keeps the text of its earlier
        // item.
        if (title == null)
            title = "";
        String intro = group.get("introduction");
        if (intro == null)
            intro = "";
        String photourl = group.get("photourl");
        groupViewHolder.titleText.setText(title);
        groupViewHolder.contentText.setText(intro);
        
        // The cast holds only while tv_title's parent is a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) groupViewHolder.titleText.getLayoutParams();
        // With no introduction the content line is hidden and the title is centred at bias 0.5;
        // otherwise the bias is 0.
        if (TextUtils.isEmpty(intro)) {
            groupViewHolder.contentText.setVisibility(View.GONE);
            layoutParams.verticalBias = 0.5f;
        } else {
            groupViewHolder.contentText.setVisibility(View.VISIBLE);
            layoutParams.verticalBias = 0f;
        }
        // Setting the params again makes the changed bias take effect on a recycled view.
        groupViewHolder.titleText.setLayoutParams(layoutParams);
        
        groupViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.black));
        
        // For example, groupIndex 1 with no plugin gives img_group_head_bg, while groupIndex 1
        // with a plugin, or groupIndex 0, gives img_flock_head_bg.
        int defaultResId = groupIndex == 1 && !useDefaultHead ? R.mipmap.img_group_head_bg : R.mipmap.img_flock_head_bg;
        if (TextUtils.isEmpty(photourl)) {
            // Clearing first cancels any load still running for a recycled view, so it cannot
            // later replace the default image.
            Glide.with(context).clear(groupViewHolder.headImage);
            groupViewHolder.headImage.setImageResource(defaultResId);
        } else {
            // The default head serves as placeholder and error image alike.
            RequestOptions options = new RequestOptions().placeholder(defaultResId).error(defaultResId);
            Glide.with(context).load(photourl).apply(options).into(groupViewHolder.headImage);
        }
        return convertView;
    }
    
    /**
     * Keeps the row's views for reuse; the root layout and check box are looked up but not kept.
     */
    public static class MemberViewHolder {
        
        public RoundedImageView headImage;
        public TextView titleText;
        public TextView contentText;
        public TextView timeText;
        public TextView tipsText;
        
        public MemberViewHolder(View view) {
            ConstraintLayout rootLayout = view.findViewById(R.id.lay_root);
            headImage = view.findViewById(R.id.iv_head);
            titleText = view.findViewById(R.id.tv_title);
            contentText = view.findViewById(R.id.tv_content);
            timeText = view.findViewById(R.id.tv_datetime);
            tipsText = view.findViewById(R.id.tv_tips);
            CheckBox checkBox = view.findViewById(R.id.choose_person_group_cb);
            
        }
    }
    
}
