/*
 * Lists the common apps as rows with a minus action and supports drag reordering through
 * ItemTouchHelperAdapter. A drag swaps entries in the backing list, so that list's order is what a
 * caller later reads. Removing a row takes it out of the list, redraws, then tells the
 * EditToolsListener.
 */
package com.belrebex.qoffice.biz.function.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.function.EditToolsListener;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.uban.R;
import com.belrebex.component.widget.recyclerview.draghelper.ItemTouchHelperAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 常用应用（可拖动排序）；点“移除”交给 EditToolsListener.removeFunction 并从列表去掉
 */
public class CommonToolsAdapter extends CommonAdapter<FunctionDetail> implements ItemTouchHelperAdapter {

    private final EditToolsListener mListener;
    private final boolean mJctStyle;
    private String mComponentId;

    public CommonToolsAdapter(Context context, List<FunctionDetail> datas, EditToolsListener listener, boolean jctStyle) {
        super(context, R.layout.item_edit_tool, datas);
        mListener = listener;
        mJctStyle = jctStyle;
    }

    public void setComponentId(String componentId) {
        mComponentId = componentId;
    }

    @Override
    protected void convert(ViewHolder holder, FunctionDetail detail) {
        holder.setText(R.id.tv_tool_name, detail.getAppName());
        CommonUtils.setImgUrl((SimpleDraweeView) holder.getView(R.id.sdv_tool_icon), detail.getIconUrl());
        holder.setText(R.id.tv_tool_action, "－");
        holder.getView(R.id.tv_tool_action).setOnClickListener(v -> {
            // The list is changed and redrawn before the listener runs, so the listener already
            // sees the list without the removed app.
            mDatas.remove(detail);
            notifyDataSetChanged();
            mListener.removeFunction(detail);
        });
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping the two positions keeps the backing list in step with the moved row, and
        // notifyItemMoved animates the move without rebinding every row.
        Collections.swap(mDatas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }
}
