/*
 * Shows a department path as a row of names. The last entry is the current department, shown in
 * grey and not clickable; every earlier entry is blue and can be tapped to jump back to it. Each
 * text view stores its bound position in its tag. The click handler, attached once per holder,
 * reads the position from that tag at tap time, not from the holder.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.ui.recycler.OnItemClickListener;

import java.util.List;
import java.util.Map;

/**
 * 通讯录上级部门路径 (每项是一个部门的 map, 显示 ouname); 最后一项是当前部门, 不可点击
 */
public class ParentOuAdapter extends RecyclerView.Adapter<ParentOuAdapter.ParentOuViewHolder> {
    public final Context context;
    public final List<Map<String, String>> ous;
    public OnItemClickListener clickListener;

    public ParentOuAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.ous = list;
    }

    /**
     * The position is not range-checked, so an invalid index throws from List.get.
     */
    public Map<String, String> getItem(int pos) {
        return ous.get(pos);
    }

    @Override
    public int getItemCount() {
        return ous.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ParentOuViewHolder holder, int position) {
        // The tag is rewritten on every bind, so a recycled view reports the position it now
        // shows. The click handler depends on this value.
        holder.textView.setTag(position);
        holder.textView.setText(getItem(position).get("ouname"));
        // For example, with three entries, positions 0 and 1 are blue and position 2 is grey.
        holder.textView.setTextColor(ContextCompat.getColor(context, position == getItemCount() - 1 ? R.color.message_tag_type_grey_text : R.color.login_accent_blue));
        // The separator icon sits before every entry except the first. With three entries,
        // positions 1 and 2 show it and position 0 does not.
        holder.leftImage.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ParentOuViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        ParentOuViewHolder holder = new ParentOuViewHolder(LayoutInflater.from(context).inflate(R.layout.wpl_parent_ou_adapter, group, false));
        holder.textView.setOnClickListener(v -> {
            int pos = (int) v.getTag();
            // Taps on the last entry are dropped even when a listener is set. With three entries,
            // only positions 0 and 1 reach the listener.
            if (clickListener != null && pos != getItemCount() - 1) {
                clickListener.onItemClick(ParentOuAdapter.this, v, pos);
            }
        });
        return holder;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class ParentOuViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView leftImage;

        public ParentOuViewHolder(@NonNull View v) {
            super(v);
            textView = v.findViewById(R.id.tv_text);
            leftImage = v.findViewById(R.id.iv_left);
        }
    }
}
