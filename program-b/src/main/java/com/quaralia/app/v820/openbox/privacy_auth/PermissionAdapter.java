/*
 * Binds permission rows from maps keyed icon, name and hint, with a check mark per row that starts
 * checked. The set of unchecked positions is the source of truth: a row click flips both the set
 * and the view, then reports the new state to the listener. onBindViewHolder redraws a recycled
 * holder from that set. The checkBox tag, "1" for checked and "0" for unchecked, lets the click
 * handler read the state its holder shows. setItems must run before the list is shown, since
 * getItemCount and binding read items directly.
 */
package com.quaralia.app.v820.openbox.privacy_auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.common2.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {

    public List<Map<String, Object>> items;
    public OnItemCheckListener listener;
    /**
     * Positions the user has unchecked; a position that is absent counts as checked, so an empty
     * set means every row is checked.
     */
    private final Set<Integer> uncheckedPositions = new HashSet<>();

    // 监听器接口定义
    public interface OnItemCheckListener {
        void onItemChecked(int position, boolean isChecked);
    }

    public PermissionAdapter(Context context) {
    }

    // 设置数据
    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        // A new list starts with every row checked, since old positions would not refer to the
        // same rows.
        uncheckedPositions.clear();
    }

    // 设置监听器
    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpl_permission_item, parent, false);
        PermissionViewHolder holder = new PermissionViewHolder(view);

        // The tag is set here at creation and reset in onBindViewHolder from the stored state, so a
        // recycled holder shows the state of the row it is bound to.
        holder.checkBox.setTag("1");//默认全部选中
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at click time, so the position follows the row the holder is bound to now
                // rather than the row it was created for.
                int position = holder.getAdapterPosition();

                // The tag carries the state last set by binding or by an earlier click, so each
                // click moves to the opposite state. The listener then receives the new state:
                // false after unchecking, true after checking.
                if ("1".equals(holder.checkBox.getTag())) {
                    //变成取消选中状态
                    holder.checkBox.setTag("0");
                    uncheckedPositions.add(position);
                    holder.checkBox.setImageResource(R.mipmap.contacts_btn_checkbos_no_select);
                    holder.container.setBackgroundResource(R.drawable.wpl_gray_border);
                    if (listener != null) {

                        listener.onItemChecked(position, false);
                    }
                } else {
                    //变成选中状态
                    holder.checkBox.setTag("1");
                    uncheckedPositions.remove(position);
                    holder.checkBox.setImageResource(R.mipmap.contacts_btn_checkbos_selected);
                    holder.container.setBackgroundResource(R.drawable.wpl_blue_border);
                    if (listener != null) {

                        listener.onItemChecked(position, true);
                    }
                }

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder holder, int position) {
        Map<String, Object> map = items.get(position);
        // Restores the row's state from the set, so a holder reused from row 0, which the user
        // unchecked, still shows row 5 as checked.
        boolean checked = !uncheckedPositions.contains(position);
        holder.checkBox.setTag(checked ? "1" : "0");
        holder.checkBox.setImageResource(checked ? R.mipmap.contacts_btn_checkbos_selected : R.mipmap.contacts_btn_checkbos_no_select);
        holder.container.setBackgroundResource(checked ? R.drawable.wpl_blue_border : R.drawable.wpl_gray_border);
        // The footer is hidden first and shown only for the last row, because a recycled holder
        // may have shown it before; with three items only position 2 shows it.
        holder.footerText.setVisibility(View.GONE);
        if ((items.size() - 1) == position) {
            holder.footerText.setVisibility(View.VISIBLE);
        }

        if (map != null) {
            Object icon = map.get("icon");
            try {
                // The icon is stored as an Integer resource id and parsed back from its text, and
                // a missing icon falls back to the default. A NumberFormatException is printed and
                // leaves the image the holder already had.
                holder.icon.setImageResource(icon != null ? StringUtils.toInt(icon.toString()) : R.mipmap.permissions_icon);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Object name = map.get("name");
            holder.nameText.setText(name != null ? name.toString() : "");
            Object hint = map.get("hint");
            holder.hintText.setText(hint != null ? hint.toString() : "");

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // ViewHolder 定义
    public static class PermissionViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView checkBox;
        public ImageView icon;
        public TextView nameText;
        public TextView hintText;
        public TextView footerText;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_access2);
            checkBox = itemView.findViewById(R.id.iv_icon);
            icon = itemView.findViewById(R.id.iv_icon2);
            nameText = itemView.findViewById(R.id.tv_name2);
            hintText = itemView.findViewById(R.id.tv_hint2);
            footerText = itemView.findViewById(R.id.tv_hint3);
        }
    }
}
