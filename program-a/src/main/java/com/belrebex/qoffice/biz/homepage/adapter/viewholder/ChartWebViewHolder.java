/*
 * Keeps no state. The fragment argument is unused, and every bind hides the card.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Intent;
import android.view.View;

import com.belrebex.base.core.BaseFragment;

/**
 * 网页图表卡片（类型 20、21）；卡片内容没有单独的界面，收到组件时隐藏
 */
public class ChartWebViewHolder extends BasePortalViewHolder {

    public ChartWebViewHolder(BaseFragment fragment, View itemView) {
        super(itemView);
    }

    @Override
    protected void setPortalComponent(boolean showProgress) {
        hide();
    }

    /**
     * Receives forwarded activity results but does nothing with them, for any request or result
     * code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
