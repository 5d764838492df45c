/*
 * Lists message types as a name with a switch, bound from maps that hold typename and isenable.
 * Setting data replaces the list and redraws everything. A tap does not change the map; it reports
 * the switch state and the row position to OnToggleListener. Any change to the data, followed by
 * another setData, is left to the caller.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

import app.common2.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息类型通知开关列表（通知设置页）
 */
public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.ViewHolder> {

    /**
     * oldState is the type's "isenable" state before the switch was tapped.
     */
    public interface OnToggleListener {
        void onToggle(Boolean oldState, int position);
    }

    public final Context context;
    public List<Map<String, Object>> data = new ArrayList<>();
    public OnToggleListener onToggleListener;

    public MessageTypeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Map<String, Object>> list) {
        // A null list becomes an empty one, so getItemCount and binding work on an empty screen.
        data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.onToggleListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.wpl_message_type_set_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map<String, Object> item = data.get(position);
        holder.tvName.setText(String.valueOf(item.get("typename")));
        // The switch is on only when isenable is present and StringUtils.toInt gives 1. A missing
        // key or a value such as 0 or 2 leaves it off.
        holder.tbEnable.setChecked(item.containsKey("isenable") && StringUtils.toInt(item.get("isenable")) == 1);
        // The click handler is replaced on every bind, so a recycled row reports for the item it
        // now shows.
        holder.tbEnable.setOnClickListener(v -> {
            if (onToggleListener != null) {
                // The old state is sent as the negation of isChecked() at click time, together
                // with the position read at that moment.
                onToggleListener.onToggle(!holder.tbEnable.isChecked(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvName;
        public final SwitchButton tbEnable;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_msg_type_name);
            tbEnable = itemView.findViewById(R.id.tb_msg_type);
        }
    }
}
