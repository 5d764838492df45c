/*
 * RecyclerView adapter that shows a flat list of chat groups or rooms as rows with a name, an
 * introduction and an avatar. It uses the same layout as the expandable adapter's entries.
 * groupType picks both the name key and the default avatar. Taps on a row's root layout go to the
 * listener with the row's position.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.app.R;
import com.quaralia.ui.widget.BadgeView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.util.ImPluginManager;
import app.ui.recycler.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class ChatGroupListAdapter extends RecyclerView.Adapter<ChatGroupListAdapter.ViewHolder> {
    
    public final Context context;
    public List<Map<String, String>> dataList;
    public int groupType;
    public OnItemClickListener listener;
    
    /**
     * Computed once from ImPluginManager. When true, type 1 uses the flock avatar as well.
     */
    public boolean useDefaultHead;
    
    public ChatGroupListAdapter(Context context, int groupType, List<Map<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.groupType = groupType;
        useDefaultHead = ImPluginManager.getInstance().isCcim() || ImPluginManager.getInstance().isRongy();
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_text_photo_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Time and badge are hidden on every bind because this list never uses them.
        holder.timeText.setVisibility(View.GONE);
        holder.tipsBadge.setVisibility(View.GONE);
        
        Map<String, String> group = dataList.get(position);
        // Type 1 reads "roomname", any other type reads "groupname". A missing value becomes "".
        String title = group.get(groupType == 1 ? "roomname" : "groupname");
        if (title == null)
            title = "";
        String intro = group.get("introduction");
        if (intro == null)
            intro = "";
        String photourl = group.get("photourl");
        holder.titleText.setText(title);
        holder.contentText.setText(intro);
        
        // An empty introduction hides the content line and centres the title with a bias of 0.5.
        // Otherwise the title sits at the top with a bias of 0.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.titleText.getLayoutParams();
        if (TextUtils.isEmpty(intro)) {
            holder.contentText.setVisibility(View.GONE);
            layoutParams.verticalBias = 0.5f;
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            layoutParams.verticalBias = 0f;
        }
        // Reassigning the params makes the layout apply the changed bias.
        holder.titleText.setLayoutParams(layoutParams);
        
        holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.black));
        
        // Example: type 1 with useDefaultHead false gets img_group_head_bg. Any other combination
        // gets img_flock_head_bg.
        int defaultResId = groupType == 1 && !useDefaultHead ? R.mipmap.img_group_head_bg : R.mipmap.img_flock_head_bg;
        
        if (TextUtils.isEmpty(photourl)) {
            // Cancels a load still running for the row this holder showed before, so that stale
            // image cannot replace the default.
            Glide.with(context).clear(holder.headImage);
            holder.headImage.setImageResource(defaultResId);
        } else {
            // The same default image serves as placeholder and as error image.
            RequestOptions options = new RequestOptions().placeholder(defaultResId).error(defaultResId);
            Glide.with(context).load(photourl).apply(options).into(holder.headImage);
            
        }
        
        // listener is read when the tap happens, so a listener set after binding still receives
        // clicks. The position passed is the one captured at this bind.
        holder.rootLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(this, v, position);
            }
        });
        
        
    }
    
    @Override
    public int getItemCount() {
        return dataList.size();
    }
    
    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Holds the views of wpl_text_photo_adapter that onBindViewHolder updates.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        
        public RoundedImageView headImage;
        public TextView titleText;
        public TextView contentText;
        public TextView timeText;
        public BadgeView tipsBadge;
        public ConstraintLayout rootLayout;
        
        public ViewHolder(View view) {
            super(view);
            CheckBox checkbox = view.findViewById(R.id.choose_person_group_cb);
            headImage = view.findViewById(R.id.iv_head);
            TextView headText = view.findViewById(R.id.tv_head);
            contentText = view.findViewById(R.id.tv_content);
            timeText = view.findViewById(R.id.tv_datetime);
            titleText = view.findViewById(R.id.tv_title);
            tipsBadge = view.findViewById(R.id.tv_tips);
            rootLayout = view.findViewById(R.id.lay_root);
            
        }
    }
}
