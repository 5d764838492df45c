/*
 * Shows the user's apps as a vertical list, choosing the row layout and divider insets by the
 * component's style type.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.homepage.adapter.PortalDivider;
import com.belrebex.qoffice.biz.homepage.adapter.PortalFunctionAdapter;

/**
 * 我的应用列表
 */
public class MyAppsViewHolder extends FunctionViewHolder {

    public MyAppsViewHolder(Context context, View containerView) {
        super(context, containerView);
    }

    /**
     * Style type 2 uses item_function_my2 and a divider with 10 dp insets. Any other value,
     * including a missing config, uses item_function_my and a first inset of 50 dp.
     */
    @Override
    protected void initAdapter() {
        rvFunction.setLayoutManager(new LinearLayoutManager(mContext));
        if (mComponent.getConfigVo() != null && mComponent.getConfigVo().getStyleType() == 2) {
            rvFunction.addItemDecoration(new PortalDivider(mContext, mContext.getResources().getColor(R.color.c_gray2), CommonUtils.dp2px(10), CommonUtils.dp2px(10)));
            mAdapter = new PortalFunctionAdapter(mContext, com.belrebex.uban.R.layout.item_function_my2, mContentList);
        } else {
            rvFunction.addItemDecoration(new PortalDivider(mContext, mContext.getResources().getColor(R.color.c_gray2), CommonUtils.dp2px(50), CommonUtils.dp2px(10)));
            mAdapter = new PortalFunctionAdapter(mContext, com.belrebex.uban.R.layout.item_function_my, mContentList);
        }
    }
}
