/*
 * Shows message maps as rows of title, HTML content and send time. Each value is derived from the
 * raw map by MessageDataUtil, not stored in the row. Tap and long-press handlers are attached once
 * per holder. They read the listener fields only when the event fires, so setClickListener and
 * setLongClickListener can be called after the list is shown.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.presenter.MainMessagePresenter.MessageDataUtil;

import app.ui.binding2.MessageAdapterBinding;
import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;

import java.util.List;
import java.util.Map;

/**
 * 历史消息列表 (MessageHistoryFragment): 标题、内容、时间; 点击和长按交给页面
 */
public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageHistoryAdapter.ViewHolder> {
    public final Context context;
    public final List<Map<String, Object>> dataList;
    public final int type;
    public OnItemClickListener clickListener;
    /**
     * Long presses go through the child-click interface, so the receiving page gets them through
     * onItemChildClick.
     */
    public OnItemChildClickListener longClickListener;

    public MessageHistoryAdapter(Context context, List<Map<String, Object>> dataList, int type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemChildClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(MessageAdapterBinding.inflate(LayoutInflater.from(context), parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // The position is read at tap time, not captured at bind. While a removal is
                // pending it can be NO_POSITION (-1), which is passed on unchanged.
                clickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemChildClick(this, v, holder.getAdapterPosition());
            }
            // Returning true consumes the long press even when no listener is set, so no tap
            // follows it.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, Object> item = dataList.get(position);
        holder.binding.title.setText(MessageDataUtil.getTypeName(item));
        // Markup in the content is rendered as styled text, not shown as raw tags.
        holder.binding.content.setText(Html.fromHtml(MessageDataUtil.getDisplayContent(item)));
        holder.binding.datetime.setText(MessageDataUtil.getSendTimeFormatted(item));
        // Both badges are hidden on every bind, so a recycled row never shows a badge in this
        // list.
        holder.binding.tipsBadge.setVisibility(View.GONE);
        holder.binding.redDotBadge.setVisibility(View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final MessageAdapterBinding binding;

        public ViewHolder(MessageAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
