/*
 * Holds one banner's image address and target page address, read through getPictureurl and
 * getWeburl.
 */
package com.quaralia.workarea.ybs.bean;

/**
 * 轮播图卡片数据
 */
public class CardBannerBean {
    public String logoaddress;//轮播图地址
    public String shufflingaddress;//页面地址

    public String getPictureurl() {
        return logoaddress;
    }

    public String getWeburl() {
        return shufflingaddress;
    }
}
