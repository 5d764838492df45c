/*
 * Declares only a constructor. Layout lookup and hiding come from TabsBaseViewHolder, which
 * receives the fragment and root view.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import com.belrebex.base.core.BaseFragment;

/**
 * 可横向滚动的 Tab 组件卡片（类型 13）
 */
public class TabsScrollableViewHolder extends TabsBaseViewHolder {

    public TabsScrollableViewHolder(BaseFragment fragment, View rootView) {
        super(fragment, rootView);
    }
}
