/*
 * Inherits everything from SlideBannerV2ViewHolder. Only a constructor is declared, and it passes
 * the context and item view through unchanged.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import android.content.Context;

/**
 * 横向滑动的图片卡片（类型 26）：内容和点击与类型 111 相同（数据源的有图条目，没有时用配置的 dsItems）
 */
public class SlideBannerViewHolder extends SlideBannerV2ViewHolder {

    public SlideBannerViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
