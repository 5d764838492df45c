/*
 * Lists module names from ModuleBean objects, one text cell per item, and reports taps with the
 * item's position. Each bind stores the position as a tag on the name view. The handlers, created
 * once per holder, read that tag back, so the reported position follows rebinding. A divider is
 * hidden on every third item.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;

import app.ui.recycler.OnItemChildClickListener;
import app.ui.recycler.OnItemClickListener;

import java.util.List;

public class SearchModuleAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<SearchModuleAdapter.MsgViewHolder> {
    /**
     * Read by position in binding; changes show only after the adapter is notified.
     */
    public final List<ModuleBean> modules;
    public final Context context;
    public OnItemClickListener itemClickListener;
    public OnItemChildClickListener itemLongClickListener;

    public SearchModuleAdapter(Context context, List<ModuleBean> modules) {
        this.context = context;
        this.modules = modules;
    }

    @NonNull
    @Override
    public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wpl_searchmodule_adapter, parent, false);
        final MsgViewHolder holder = new MsgViewHolder(view);
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The tag is set in onBindViewHolder, so this is the position of the module
                    // currently shown in the cell.
                    itemClickListener.onItemClick(SearchModuleAdapter.this, v, (int) v.getTag());
                }
            }
        });

        // Checked once, when the holder is created. A long-click listener assigned later only
        // reaches holders created after that. Returning true consumes the press, so no click
        // follows it.
        if (itemLongClickListener != null) {
            holder.nameText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemChildClick(SearchModuleAdapter.this, v, (int) v.getTag());
                    return true;
                }
            });
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
        holder.nameText.setTag(position);

        ModuleBean item = modules.get(position);
        holder.nameText.setText(item.getModulename());
        // Positions 2, 5, 8 and so on hide the divider; for example, position 2 gives (2 + 1) % 3
        // == 0.
        if ((position + 1) % 3 == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    @Override
    public int getItemViewType(int position) {
        int res;
        // The last item gets type 1 and all others type 0. onCreateViewHolder ignores the type, so
        // both inflate the same layout.
        if (position == getItemCount() - 1) {
            res = 1;
        } else {
            res = 0;
        }
        return res;
    }

    /**
     * Affects existing holders too, since their click handlers read this field when tapped.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Holds the module name cell and the divider that binding shows or hides.
     */
    public static class MsgViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView divider;

        public MsgViewHolder(@NonNull View itemView) {
            super(itemView);
            //控件初始化
            RelativeLayout rl = itemView.findViewById(R.id.rl);
            ImageView headImage = itemView.findViewById(R.id.iv_head);
            nameText = itemView.findViewById(R.id.tv_content);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
