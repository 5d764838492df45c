/*
 * Binds a list of CardInfoBean entries to rows inflated from ly_new_item. Each row shows the
 * title, operating user and date as text, and loads the download address as a picture through
 * Glide when one is present. The list is kept by reference, so the owner must call a notify method
 * after changing it before the rows reflect the change. Row clicks go to the listener set through
 * setOnItemClickListener, together with the holder's layout position at the moment of the click.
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
import com.quaralia.workarea.ybs.bean.CardInfoBean;

import com.bumptech.glide.Glide;
import app.ui.recycler.OnItemClickListener;

import java.util.List;

/**
 * News list rows: title, operator and date, plus an optional picture.
 */
public class CardNewsAdapter extends RecyclerView.Adapter<CardNewsAdapter.ViewHolder> {


    public Context context;
    /**
     * May stay null, in which case clicks are ignored. It can be set or replaced after rows are
     * bound, because each click reads this field when it happens.
     */
    public OnItemClickListener listener;
    /**
     * Not copied: getItemCount and binding read this list directly, so a null list makes
     * getItemCount throw.
     */
    public List<CardInfoBean> accounts;

    public CardNewsAdapter(Context context, List<CardInfoBean> accounts) {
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
    public void onBindViewHolder(@NonNull CardNewsAdapter.ViewHolder holder, int position) {
        CardInfoBean taskModel = accounts.get(position);
        // Text fields are set even when null, which clears stale text on recycled rows.
        holder.tvTitle.setText(taskModel.getInfoTitle());
        // The operating user is shown in the view with the id tv_address.
        holder.tvAddress.setText(taskModel.getOperateUser());
        holder.tvDate.setText(taskModel.getOperateDate());
        // Both branches set visibility explicitly because recycled holders may carry the other
        // state from an earlier row.
        if (!TextUtils.isEmpty(taskModel.getDownUrl())) {
            holder.img.setVisibility(View.VISIBLE);
            Glide.with(context).load(taskModel.getDownUrl()).into(holder.img);
        } else {
            holder.img.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // Passes this adapter, the tapped row view and the current position, in that
                // order.
                listener.onItemClick(CardNewsAdapter.this, view, holder.getLayoutPosition());
            }
        });
    }

    @NonNull
    @Override
    public CardNewsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can attach the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(this.context).inflate(R.layout.ly_new_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView tvTitle;
        public TextView tvAddress;
        public TextView tvDate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each holder looks up its views once and reuses them for every position it is bound
            // to. The ids come from two different resource classes.
            img = itemView.findViewById(com.quaralia.ui.R.id.img);
            tvTitle = itemView.findViewById(com.quaralia.ui.R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
