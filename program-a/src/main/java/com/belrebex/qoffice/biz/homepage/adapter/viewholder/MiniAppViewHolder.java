/*
 * Adds nothing to MiniBaseViewHolder. The constructor passes the fragment, container view and
 * adapter straight through, so all behavior comes from the base.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.support.v4.app.Fragment;
import android.view.View;

import com.belrebex.qoffice.biz.homepage.adapter.PortalComponentAdapter;

/**
 * 门户里的小程序卡片（类型 19），小程序由组件配置给出
 */
public class MiniAppViewHolder extends MiniBaseViewHolder {

    public MiniAppViewHolder(Fragment fragment, View containerView, PortalComponentAdapter adapter) {
        super(fragment, containerView, adapter);
    }
}
