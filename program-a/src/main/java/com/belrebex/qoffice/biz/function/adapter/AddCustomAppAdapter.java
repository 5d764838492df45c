/*
 * Binds each app that can still join the common apps as a row with name, icon and a plus action.
 * Tapping the action hands the app to the EditToolsListener; this adapter never changes its own
 * list, so any move between lists is up to the listener.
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

import java.util.List;

/**
 * 可加入常用的应用；点“添加”交给 EditToolsListener.addFunction
 */
public class AddCustomAppAdapter extends CommonAdapter<FunctionDetail> {

    private final EditToolsListener mListener;
    private final boolean mJctStyle;

    public AddCustomAppAdapter(Context context, List<FunctionDetail> datas, EditToolsListener listener, boolean jctStyle) {
        super(context, R.layout.item_edit_tool, datas);
        mListener = listener;
        mJctStyle = jctStyle;
    }

    @Override
    protected void convert(ViewHolder holder, FunctionDetail detail) {
        holder.setText(R.id.tv_tool_name, detail.getAppName());
        CommonUtils.setImgUrl((SimpleDraweeView) holder.getView(R.id.sdv_tool_icon), detail.getIconUrl());
        holder.setText(R.id.tv_tool_action, "＋");
        // The lambda captures this row's detail, so a recycled view gets a new listener on each
        // bind and reports the app it currently shows.
        holder.getView(R.id.tv_tool_action).setOnClickListener(v -> mListener.addFunction(detail));
    }
}
