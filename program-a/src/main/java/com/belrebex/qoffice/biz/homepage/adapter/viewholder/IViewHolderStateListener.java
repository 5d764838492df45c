/*
 * Implementers receive a no-argument callback on each attach and each detach.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

/**
 * 卡片随 RecyclerView 挂上/移出窗口的通知（PortalComponentAdapter 转发）
 */
public interface IViewHolderStateListener {

    void onViewAttachedToWindow();

    void onViewDetachedFromWindow();
}
