/*
 * Shows common apps as icon tiles in a layout chosen by the caller, which must contain the name
 * and icon views bound here. Tapping a tile opens its app.
 */
package com.belrebex.qoffice.biz.function.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 常用应用的图标格：点击打开应用
 */
public class FunctionCommonAdapter extends CommonAdapter<FunctionDetail> {

    public FunctionCommonAdapter(Context context, int layoutId, List<FunctionDetail> datas) {
        super(context, layoutId, datas);
        // The click listener is set once here and gets the tapped item from the base adapter, so
        // convert attaches no listener per row.
        setOnItemClickListener(new OnItemClickListener<FunctionDetail>() {
            @Override
            public void onItemClick(android.view.View view, android.support.v7.widget.RecyclerView.ViewHolder holder,
                                    FunctionDetail item, int position) {
                AppCommonUtils.startApp(mContext, item);
            }
        });
    }

    @Override
    protected void convert(ViewHolder holder, FunctionDetail detail) {
        holder.setText(R.id.tv_tool_name, detail.getAppName());
        CommonUtils.setImgUrl((SimpleDraweeView) holder.getView(R.id.sdv_tool_icon), detail.getIconUrl());
    }
}
