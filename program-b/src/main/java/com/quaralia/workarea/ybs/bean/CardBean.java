/*
 * Plain data for one card: type, title, id and the address opened by "more", each public and with
 * a getter and setter.
 */
package com.quaralia.workarea.ybs.bean;

/**
 * 卡片数据
 */
public class CardBean {

    public String type;
    // 卡片名称
    public String title;
    // 卡片id
    public String cardID;
    // 点击“更多”时打开的地址
    public String allUrl;

    public String getAllUrl() {
        return allUrl;
    }

    public void setAllUrl(String allUrl) {
        this.allUrl = allUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * BannersCardView uses this id as the key for reading its stored banner JSON.
     */
    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
