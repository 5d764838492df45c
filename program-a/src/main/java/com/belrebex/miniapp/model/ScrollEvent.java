/*
 * Pairs an app id with a top margin. Both are set in the constructor, but the fields stay public
 * and writable.
 */
package com.belrebex.miniapp.model;

/**
 * 让门户把某个小程序卡片滚到距顶部 topMargin(dp) 的位置
 */
public class ScrollEvent {
    public int appId;
    public int topMargin;

    public ScrollEvent(int appId, int topMargin) {
        this.appId = appId;
        this.topMargin = topMargin;
    }
}
