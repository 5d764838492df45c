/*
 * Shows image service cards in a RecyclerView, each with a background image and a title, and
 * passes a tap on a whole row to the optional click listener with its current layout position.
 * Which of two image views is used depends on the size of the whole list, not on the item. Each
 * bind sets the visibility of both image views and always sets the title text, so a recycled
 * holder keeps neither the previous item's title nor its layout choice.
 */
package com.quaralia.workarea.ybs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsania.yiyang.R;
import com.quaralia.workarea.ybs.bean.CardGridBean;

import com.bumptech.glide.Glide;
import app.ui.recycler.OnItemClickListener;

import java.util.List;

public class CardGridAdapter extends RecyclerView.Adapter<CardGridAdapter.ViewHolder> {


    public Context context;
    public OnItemClickListener listener;
    public List<CardGridBean> accounts;

    public CardGridAdapter(Context context, List<CardGridBean> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CardGridAdapter.ViewHolder holder, int position) {
        CardGridBean taskModel = accounts.get(position);
        // With more than one item every row shows img_bg_2 and hides img_bg, and a single-item
        // list does the reverse; for example, a list of 3 shows img_bg_2 in all three rows.
        if (accounts.size() > 1) {
            holder.imgBg.setVisibility(View.GONE);
            holder.imgBg2.setVisibility(View.VISIBLE);
            Glide.with(context).load(taskModel.getImgurl()).into(holder.imgBg2);
        } else {
            holder.imgBg.setVisibility(View.VISIBLE);
            holder.imgBg2.setVisibility(View.GONE);
            Glide.with(context).load(taskModel.getImgurl()).into(holder.imgBg);
        }
        // An empty title clears the text, so a recycled holder does not keep the previous
        // item's title.
        if (!TextUtils.isEmpty(taskModel.getTitle())) {
            holder.tvName.setText(taskModel.getTitle());
        } else {
            holder.tvName.setText("");
        }
        // A new lambda is set on each bind and replaces the one from the holder's previous item;
        // the listener itself is looked up at tap time.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(CardGridAdapter.this, view, holder.getLayoutPosition());
            }
        });
    }

    @NonNull
    @Override
    public CardGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.ly_grigcard_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgBg;
        public ImageView imgBg2;
        public TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgBg = itemView.findViewById(R.id.img_bg);
            imgBg2 = itemView.findViewById(R.id.img_bg_2);
            // The title view id comes from another module's R class, not this app's.
            tvName = itemView.findViewById(com.quaralia.ec.R.id.name);
        }
    }
}
