/*
 * Builds the rows for a two-kind recycler list on top of OuAndUserAdapter, which keeps the data,
 * context and listeners. View type 0 gets the simple row with an OuViewHolder, and every other
 * type gets the recent-user row with a UserViewHolder. Click and long-click handlers are attached
 * once per created holder. They read the adapter's listener fields when the event fires, so a
 * listener set after creation still takes effect.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;

import app.ui.recycler.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class ContactRecentUserAdapter extends OuAndUserAdapter {
    /**
     * Passing no click listener leaves item clicks without effect until one is set.
     */
    public ContactRecentUserAdapter(Context context, List<Map<String, String>> dataList) {
        this(context, dataList, null);
    }
    
    /**
     * Only forwards to the superclass; all state lives there.
     */
    public ContactRecentUserAdapter(Context context, List<Map<String, String>> dataList, OnItemClickListener itemClickListener) {
        super(context, dataList, itemClickListener);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // View type 0 gets the simple row and holder; every other type gets the recent-user row.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_text_simple_adapter, parent, false);
            holder = new OuViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.wpl_contact_recent_user_item, parent, false);
            holder = new UserViewHolder(view);
        }
        
        RecyclerView.ViewHolder finalHolder = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContactRecentUserAdapter.this.clickListener != null) {
                    // The layout position is read at click time, so the index stays current after
                    // items shift.
                    ContactRecentUserAdapter.this.clickListener.onItemClick(ContactRecentUserAdapter.this, v, finalHolder.getLayoutPosition());
                }
            }
        });
        
        // Returns true only when a long-click listener is set, which consumes the press; false
        // leaves it unconsumed, so the normal click still runs.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ContactRecentUserAdapter.this.longClickListener != null) {
                    // Long presses go to onItemChildClick on the long-click listener, with the
                    // same position the click path uses.
                    ContactRecentUserAdapter.this.longClickListener.onItemChildClick(ContactRecentUserAdapter.this, v, finalHolder.getLayoutPosition());
                    return true;
                }
                return false;
            }
        });
        return holder;
    }
}
