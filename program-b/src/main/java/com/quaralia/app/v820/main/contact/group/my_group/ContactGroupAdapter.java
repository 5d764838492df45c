/*
 * Adapts a list of group maps into RecyclerView rows showing an avatar, the group name and the
 * member count. The list is stored by reference, not copied, so a caller that changes it and calls
 * notifyDataSetChanged sees the new rows. A tap on a row is passed, with its position and map, to
 * the listener set on the adapter.
 */
package com.quaralia.app.v820.main.contact.group.my_group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.image.AvatarLoader;
import app.contacts.holder.group.GroupViewHolder;

import java.util.List;
import java.util.Map;

public class ContactGroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {
    public final Context context;
    public final List<Map<String, String>> items;
    /**
     * Read when a tap happens, so a listener set after binding still receives clicks.
     */
    public OnItemClickListener listener;

    public ContactGroupAdapter(Context context, List<Map<String, String>> list) {
        this.items = list;
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        final Map<String, String> item = items.get(position);
        // A null entry binds nothing, so a recycled holder keeps the contents of whatever row it
        // showed before.
        if (item != null) {
            // The row's view is tagged with the group id for code that looks it up from the view.
            holder.itemView.setTag(item.get("groupguid"));
            holder.getLineView().setVisibility(View.GONE);
            holder.getPersonLayout().setVisibility(View.VISIBLE);
            // The avatar is generated from the group name alone; the last argument is always an
            // empty string.
            AvatarLoader.showAvatar(holder.getAvatarView(), holder.getPersonView(), item.get("groupname"), "");
            holder.getGroupNameView().setText(item.get("groupname") == null ? "" : item.get("groupname"));
            // For example, an addresscount of "5" gives "共5人", and a missing count gives "共人".
            holder.getGroupNumView().setText("共" + (item.get("addresscount") != null ? item.get("addresscount") : "") + "人");
            // The position is captured at bind time, so the listener gets the index the row had
            // when it was last bound.
            holder.getPersonLayout().setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            });
        }
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.wpl_contact_my_group_item, parent, false);
        return new GroupViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Map<String, String>item);
    }
}
