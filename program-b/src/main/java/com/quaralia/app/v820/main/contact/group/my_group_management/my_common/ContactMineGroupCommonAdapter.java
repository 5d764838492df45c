/*
 * Shows a list of group maps as rows with each group's name and count, hiding the pre and after
 * views on the row whose "isdefault" value is "1" and recording that such a row was bound. Taps on
 * a row's after view are passed to the registered OnItemClickListener with the adapter, the view
 * and the row position.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.contacts.holder.groupnav.GroupNavViewHolder;
import app.ui.recycler.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class ContactMineGroupCommonAdapter extends RecyclerView.Adapter<GroupNavViewHolder> {

    public List<Map<String, String>> groups;

    /**
     * Set to true only while binding a default row and never set back to false here, so it
     * reflects the rows bound so far, not the contents of groups.
     */
    public boolean defaultFound = false;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public ContactMineGroupCommonAdapter(List<Map<String, String>> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }
    
    /**
     * 分组中是否包含默认分组
     */
    public boolean hasDefaultGroup() {
        // Returns false until a default row has actually been bound, even when groups contains
        // one.
        return defaultFound;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(GroupNavViewHolder holder, int position) {
        Map<String, String> group = groups.get(position);
        // A missing "isdefault" key gives null, which TextUtils.equals treats as not equal, so the
        // row counts as non-default.
        if (TextUtils.equals(group.get("isdefault"), "1")) {
            holder.getPreView().setVisibility(View.INVISIBLE);
            holder.getAfterView().setVisibility(View.INVISIBLE);
            defaultFound = true;
        } else {
            // Needed because holders are recycled: a holder last used for the default row would
            // otherwise keep its views hidden.
            holder.getPreView().setVisibility(View.VISIBLE);
            holder.getAfterView().setVisibility(View.VISIBLE);
        }
        // For groupname "Team" and addresscount "5" this shows "Team  (5)"; a missing key prints
        // "null".
        holder.getGroupNameView().setText(group.get("groupname") + "  (" + group.get("addresscount") + ")");
        holder.getAfterView().setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Uses the position captured when this row was bound.
                onItemClickListener.onItemClick(ContactMineGroupCommonAdapter.this, v, position);
            }
        });
    }

    @Override
    public GroupNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_contact_group_mine_common_item, parent, false);
        return new GroupNavViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
