/*
 * Shows each filter group as a vertical row: the group's title, then one check box per cell. A tap
 * changes the group's chosen cells in place and redraws only that row. Picking the "all" cell
 * drops every other pick in the group, and picking any other cell drops "all". Because the adapter
 * edits the ActivityFilterData objects it was given, the caller sees the new choices in those same
 * objects.
 */
package com.belrebex.qoffice.biz.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.activity.data.ActivityFilterData;

import java.util.List;

/**
 * The filter groups, one row each: the title, then a check box per cell. The "all" cell (value
 * -1) and the other cells of a group exclude each other.
 */
public class ActivityFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the selections made here are visible to whoever passed the
     * list.
     */
    private final List<ActivityFilterData> mDataList;
    private final Context mContext;

    public ActivityFilterAdapter(List<ActivityFilterData> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
    }

    /**
     * Clears the selections of every group and redraws all rows.
     */
    public void resetFilter() {
        for (ActivityFilterData data : mDataList) {
            data.clearItemSelected();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        return new RecyclerView.ViewHolder(layout) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityFilterData data = mDataList.get(position);
        LinearLayout layout = (LinearLayout) holder.itemView;
        // A reused row may still hold an earlier group's views, so they are all removed before
        // building again.
        layout.removeAllViews();
        TextView title = new TextView(mContext);
        title.setText(data.getTitle());
        layout.addView(title);
        for (ActivityFilterData.FilterCell cell : data.getItems()) {
            CheckBox box = new CheckBox(mContext);
            box.setText(cell.getName());
            // FilterCell doesn't override equals, so contains and remove match the very same cell
            // object.
            box.setChecked(data.getSelectedItems().contains(cell));
            box.setOnClickListener(v -> {
                // With "all", A and B, where A is chosen: tapping "all" clears A and picks "all",
                // then tapping B drops "all" and picks B. Tapping a chosen cell only unpicks it.
                if (data.getSelectedItems().contains(cell)) {
                    data.getSelectedItems().remove(cell);
                } else {
                    if (cell.getValue() == -1) {
                        data.clearItemSelected();
                    } else {
                        data.getSelectedItems().removeIf(c -> c.getValue() == -1);
                    }
                    data.addItemSelected(cell);
                }
                notifyItemChanged(position);
            });
            layout.addView(box);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
