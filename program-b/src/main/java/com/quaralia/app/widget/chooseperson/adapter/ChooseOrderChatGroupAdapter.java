/*
 * Lists the chat groups already chosen, each row showing a name, an optional introduction and an
 * avatar. A delete button removes the group from the items list. That list is the very one passed
 * to the constructor, so the caller's list shrinks too. deleteListener hears of each removal after
 * the list has been refreshed.
 */
package com.quaralia.app.widget.chooseperson.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.makeramen.roundedimageview.RoundedImageView;

import app.util.ImPluginManager;

import java.util.List;

/**
 * <p>
 * Description:选择之后保存的群列表适配器
 * </p>
 */
public class ChooseOrderChatGroupAdapter extends ChooseOrderBaseAdapter<ChatGroupBean> {

    /**
     * Read once when the adapter is created; it picks the default image used for missing or failed
     * avatars.
     */
    public boolean isFlock = ImPluginManager.getInstance().isNotifyEnabled();

    public ChooseOrderChatGroupAdapter(Context context, List<ChatGroupBean> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ChatGroupBean info = items.get(position);
        ChatGroupViewHolder holder = (ChatGroupViewHolder) viewHolder;
        // The menu icon in this row layout is always hidden here.
        holder.menuIcon.setVisibility(View.GONE);
        // An empty groupname falls back to roomname. An empty introduction hides the intro line,
        // which is set visible again for rows that have one, since holders are recycled.
        String groupName = TextUtils.isEmpty(info.groupname) ? info.roomname : info.groupname;
        holder.nameText.setText(groupName);
        String groupIntro = info.introduction == null ? "" : info.introduction;
        if (!TextUtils.isEmpty(groupIntro)) {
            holder.introText.setText(groupIntro);
            holder.introText.setVisibility(View.VISIBLE);
        } else {
            holder.introText.setVisibility(View.GONE);
        }


        //头像及缺省头像的设置
        String photoUrl = info.photourl;
        int defImg = isFlock ? R.mipmap.img_flock_head_bg : R.mipmap.img_group_head_bg;
        // With no URL the default image is set directly; otherwise Glide shows it while loading
        // and on failure.
        if (TextUtils.isEmpty(photoUrl)) {
            holder.headImage.setImageResource(defImg);
        } else {
            RequestOptions options = new RequestOptions().placeholder(defImg).error(defImg);
            Glide.with(context).load(photoUrl).apply(options).into(holder.headImage);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_choose_order_adapter, parent, false);
        ChatGroupViewHolder holder = new ChatGroupViewHolder(view);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when clicked, so it stays correct after earlier removals.
                // A tap before the list is laid out again after a removal is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // When deleteListener runs, pos no longer indexes the removed group. It now points
                // at the next one, or equals the new size if the last row was removed.
                items.remove(pos);
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.onItemDelete(holder, pos);
                }
            }
        });
        return holder;
    }

    public static class ChatGroupViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView introText;
        public RoundedImageView headImage;
        public Button deleteButton;
        public ImageView menuIcon;

        public ChatGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.choose_person_name_tv);
            introText = (TextView) itemView.findViewById(R.id.choose_person_title_tv);
            TextView headText = (TextView) itemView.findViewById(R.id.choose_head_tv);
            headImage = (RoundedImageView) itemView.findViewById(R.id.choose_head_iv);
            deleteButton = (Button) itemView.findViewById(R.id.choose_person_delete_btn);
            menuIcon = itemView.findViewById(R.id.iv_menu);
        }
    }
}
