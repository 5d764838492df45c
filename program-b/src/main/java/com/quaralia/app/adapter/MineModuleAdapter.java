/*
 * Renders SettingItemBean rows, each with an icon, text, an optional right icon and a divider
 * line. Taps go to an OnItemClickListener along with the row view and its layout position. The tap
 * handler is attached once, when the holder is created, and reads the listener field only on tap,
 * so setItemClickListener can be called after the list is shown. The dataList is held by reference
 * and never copied, so a caller that changes it must notify the adapter.
 */
package com.quaralia.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.bean.SettingItemBean;

import java.util.List;

import app.ui.recycler.OnItemClickListener;

/**
 * 个人中心 / 系统设置的条目列表适配器。
 * 每行的 view id 取自 SettingItemBean.viewId，点击回调里的 view 就是这一行，调用方按 view.getId() 分发。
 */
public class MineModuleAdapter extends RecyclerView.Adapter<MineModuleAdapter.ViewHolder> {

    public final List<SettingItemBean> dataList;

    public OnItemClickListener itemClickListener;

    public MineModuleAdapter(List<SettingItemBean> dataList) {
        this.dataList = dataList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpl_mine_module_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The layout position is where the row sat at the last layout pass. It can
                    // differ from the adapter position while updates are pending.
                    itemClickListener.onItemClick(MineModuleAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SettingItemBean bean = dataList.get(position);
        // The id is reset on every bind, so a recycled row carries the id of the bean it now
        // shows. Two beans with the same viewId cannot be told apart by id.
        holder.itemView.setId(bean.getViewId());
        holder.ivIcon.setImageResource(bean.getIcon());
        holder.tvText.setText(bean.getText());
        // A value of -1 hides the right icon; any other value is used as a drawable resource id.
        if (bean.getRightIcon() == -1) {
            holder.ivRight.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled row may arrive with the icon
            // hidden.
            holder.ivRight.setImageResource(bean.getRightIcon());
            holder.ivRight.setVisibility(View.VISIBLE);
        }
        holder.line.setVisibility(bean.getShowLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivIcon;
        public final TextView tvText;
        public final ImageView ivRight;
        public final View line;

        /**
         * Looks up the child views once, so binding does not repeat findViewById.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvText = itemView.findViewById(R.id.tv_text);
            ivRight = itemView.findViewById(R.id.iv_right);
            line = itemView.findViewById(R.id.line);
        }
    }
}
