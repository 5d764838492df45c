/*
 * Shows departments and people in one list. Each row's type depends on whether its map has a
 * non-empty userguid. Type 0 rows use a single-text layout showing ouname. Type 1 rows show
 * displayname, then title or ouname, and an avatar. Tap and long-press handlers are attached once
 * per holder and read the listener fields only when the event fires. They forward the adapter, the
 * row view and the layout position. getItem guards the range, so a listener can look up whatever
 * position it receives without checking it first.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;

import app.ui.feedback.DefaultAvatarDrawable;
import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;

import java.util.List;
import java.util.Map;

/**
 * 部门和人员列表：带 userguid 的项为人员（类型 1），其余为部门（类型 0）。
 */
public class OuAndUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Map<String, String>> dataList;
    public OnItemClickListener clickListener;
    public OnItemChildClickListener longClickListener;

    public OuAndUserAdapter(Context context, List<Map<String, String>> dataList) {
        // Starts with no tap listener; one can be given later through setItemClickListener.
        this(context, dataList, null);
    }

    public OuAndUserAdapter(Context context, List<Map<String, String>> dataList, OnItemClickListener itemClickListener) {
        this.context = context;
        this.dataList = dataList;
        this.clickListener = itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemChildClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public Map<String, String> getItem(int position) {
        if (position < 0 || position >= dataList.size()) {
            // Positions outside the list, such as -1 or dataList.size(), give null instead of
            // throwing.
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A missing or empty userguid counts as a department. For example, {ouname=A} gives 0 and
        // {userguid=u1} gives 1.
        return TextUtils.isEmpty(dataList.get(position).get("userguid")) ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        // The layout follows getItemViewType, so a holder created here is only bound to rows of
        // the same type.
        if (viewType == 0) {
            holder = new OuViewHolder(LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false));
        } else {
            holder = new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.wpl_contact_recent_user_item, parent, false));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(OuAndUserAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemChildClick(OuAndUserAdapter.this, v, holder.getLayoutPosition());
                    // The press counts as consumed only when a listener took it. Without a
                    // listener this returns false, and the long press is left to the view's
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Map<String, String> item = dataList.get(position);
        if (holder instanceof OuViewHolder) {
            OuViewHolder ouHolder = (OuViewHolder) holder;
            ouHolder.tvText.setText(item.get("ouname"));
        } else if (holder instanceof UserViewHolder) {
            UserViewHolder userHolder = (UserViewHolder) holder;
            String name = item.get("displayname");
            userHolder.tvName.setText(name);
            String title = item.get("title");
            // An empty or missing title falls back to the department name. For example, no title
            // with ouname=A shows A.
            userHolder.tvTitle.setText(TextUtils.isEmpty(title) ? item.get("ouname") : title);
            // The default avatar shows the name's last two characters, or the whole name when it
            // has two or fewer. For example, a four-character name gives its last two characters,
            // a two-character name stays whole, and a null or empty name gives "".
            DefaultAvatarDrawable avatar = new DefaultAvatarDrawable(context, TextUtils.isEmpty(name) ? "" : name.substring(name.length() > 2 ? name.length() - 2 : 0));
            String photourl = item.get("photourl");
            if (TextUtils.isEmpty(photourl)) {
                userHolder.ivHead.setImageDrawable(avatar);
            } else {
                // The same default avatar is shown while the photo loads and stays when loading
                // fails.
                Glide.with(context).load(photourl).placeholder(avatar).error(avatar).into(userHolder.ivHead);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null dataList counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public static class OuViewHolder extends RecyclerView.ViewHolder {
        public TextView tvText;

        public OuViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_text);
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public TextView tvName;
        public TextView tvTitle;

        public UserViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
