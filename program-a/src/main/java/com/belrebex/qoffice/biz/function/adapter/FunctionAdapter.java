/*
 * Flattens a tree of app groups into one list for a grid. Each top-level group becomes a
 * full-width title, each child group a full-width sub-title, and each app a one-cell tile.
 * setGroups rebuilds the item and view-type lists together with each top-level group's start
 * position, which getGroupPosition and getGroupIndex use to map between navigation indexes and
 * list positions. spanSizeLookup must be given to the GridLayoutManager for titles to span a row.
 */
package com.belrebex.qoffice.biz.function.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.function.adapter.viewholder.FunctionSubTitleHolder;
import com.belrebex.qoffice.biz.function.adapter.viewholder.FunctionTitleHolder;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台应用列表：每个分组一个标题（可编辑的分组带“编辑”），子分组一个子标题，下面是应用图标，点击打开应用
 */
public class FunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_SUB_TITLE = 2;
    private static final int TYPE_APP = 3;

    private final Context mContext;
    private final boolean mHideEdit;
    /**
     * Parallel to mTypes: entry i of each describes list position i, and add always grows both
     * together.
     */
    private final List<Object> mItems = new ArrayList<>();
    private final List<Integer> mTypes = new ArrayList<>();
    /** 各顶层分组标题所在的位置，与导航一一对应 */
    private final List<Integer> mGroupPositions = new ArrayList<>();

    public FunctionAdapter(Context context, boolean hideEdit) {
        mContext = context;
        mHideEdit = hideEdit;
    }

    /**
     * Clears and refills all three lists in one pass; a null list leaves the adapter empty. Only
     * one level of child groups is read, so groups nested inside a child group are not shown.
     */
    public void setGroups(List<FunctionGroup> groups) {
        mItems.clear();
        mTypes.clear();
        mGroupPositions.clear();
        if (groups != null) {
            for (FunctionGroup group : groups) {
                // The position is recorded before the title is added, so it is the title's own
                // position. For example, a first group with three apps and no children starts at
                // 0, and the second group starts at 4.
                mGroupPositions.add(mItems.size());
                add(group, TYPE_TITLE);
                addApps(group.getAppList());
                if (group.getGroupList() != null) {
                    for (FunctionGroup child : group.getGroupList()) {
                        add(child, TYPE_SUB_TITLE);
                        addApps(child.getAppList());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    private void addApps(List<FunctionDetail> apps) {
        if (apps != null) {
            for (FunctionDetail app : apps) {
                add(app, TYPE_APP);
            }
        }
    }

    private void add(Object item, int type) {
        mItems.add(item);
        mTypes.add(type);
    }

    public int getGroupPosition(int groupIndex) {
        // Returns -1 for an index past the last group.
        return groupIndex < mGroupPositions.size() ? mGroupPositions.get(groupIndex) : -1;
    }

    /** 某个位置所属顶层分组的序号 */
    public int getGroupIndex(int position) {
        // Keeps the last group whose title is at or before the position. With group starts 0 and
        // 4, position 3 gives 0 and position 5 gives 1. An empty adapter gives 0.
        int index = 0;
        for (int i = 0; i < mGroupPositions.size(); i++) {
            if (mGroupPositions.get(i) <= position) {
                index = i;
            }
        }
        return index;
    }

    /** 标题占满一行，应用占一格 */
    public GridLayoutManager.SpanSizeLookup spanSizeLookup(int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles and sub-titles take all spanCount cells.
                return mTypes.get(position) == TYPE_APP ? 1 : spanCount;
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        return mTypes.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_TITLE) {
            return new FunctionTitleHolder(mContext, inflater.inflate(R.layout.item_function_title, parent, false), mHideEdit);
        } else if (viewType == TYPE_SUB_TITLE) {
            return new FunctionSubTitleHolder(mContext, inflater.inflate(R.layout.item_function_sub_title, parent, false));
        }
        return new AppHolder(inflater.inflate(R.layout.item_function_common, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        // The holder class follows the view type chosen in onCreateViewHolder, so the casts hold
        // only while mItems and mTypes stay aligned.
        if (holder instanceof FunctionTitleHolder) {
            ((FunctionTitleHolder) holder).bind((FunctionGroup) item);
        } else if (holder instanceof FunctionSubTitleHolder) {
            ((FunctionSubTitleHolder) holder).bind((FunctionGroup) item);
        } else {
            FunctionDetail app = (FunctionDetail) item;
            AppHolder appHolder = (AppHolder) holder;
            appHolder.name.setText(app.getAppName());
            CommonUtils.setImgUrl(appHolder.icon, app.getIconUrl());
            // The listener captures this position's app, so a recycled tile opens the app it
            // shows.
            holder.itemView.setOnClickListener(v -> AppCommonUtils.startApp(mContext, app));
        }
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sdv_tool_icon);
            name = itemView.findViewById(R.id.tv_tool_name);
        }
    }
}
