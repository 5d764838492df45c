/*
 * Holds one scene card; only isShow has a setter, which WorkSceneAdapter uses, and that adapter
 * treats only the value 1 as shown.
 */
package com.belrebex.qoffice.biz.work.model;

/**
 * 工作台的一个场景卡片：名称和是否显示（isShow 1 显示）
 */
public class HomeCardVo {
    private long cardId;
    private String cardName;
    private int isShow;

    public long getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
