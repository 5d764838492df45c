/*
 * Shows banner images in a RecyclerView: each row is inflated from one layout holding a single
 * image, onBindViewHolder loads the item's picture address into it with Glide, and a tap on the
 * image goes to the optional click listener. The adapter keeps the caller's list by reference, so
 * changes to that list appear only after the caller notifies the adapter.
 */
package com.quaralia.workarea.ybs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsania.yiyang.R;
import com.quaralia.workarea.ybs.bean.CardBannerBean;

import com.bumptech.glide.Glide;
import app.ui.recycler.OnItemClickListener;

import java.util.List;

public class CardBannerAdapter extends RecyclerView.Adapter<CardBannerAdapter.ViewHolder> {


    public Context context;
    public OnItemClickListener listener;
    public List<CardBannerBean> accounts;

    public CardBannerAdapter(Context context, List<CardBannerBean> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CardBannerAdapter.ViewHolder holder, int position) {
        CardBannerBean taskModel = accounts.get(position);
        Glide.with(context).load(taskModel.getPictureurl()).into(holder.img);
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets clicks, and a null listener makes taps do nothing.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getLayoutPosition is read at tap time rather than using the bound position,
                    // so the reported index stays right after items move without a rebind.
                    listener.onItemClick(CardBannerAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    public CardBannerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.ly_bannercard_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(com.quaralia.ui.R.id.img);
        }
    }
}
