/*
 * Keeps no state: the constructor drops its context argument, and every bind hides the card
 * whatever showProgress says.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import android.content.Context;

/**
 * 门户卡片（PortalComponentAdapter 按类型创建）；卡片内容没有单独的界面，收到组件时隐藏
 */
public class BottomBarViewHolder extends BasePortalViewHolder {

    public BottomBarViewHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    protected void setPortalComponent(boolean showProgress) {
        hide();
    }
}
