/*
 * Holds one image service card's button type, image address, page address and title as public
 * strings with matching accessors.
 */
package com.quaralia.workarea.ybs.bean;

/**
 * 图片服务卡片
 */
public class CardGridBean {

    public String buttontype;
    public String imgurl;
    public String pageurl;
    public String title;

    public String getButtontype() {
        return buttontype;
    }

    public void setButtontype(String buttontype) {
        this.buttontype = buttontype;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getPageurl() {
        return pageurl;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    /**
     * CardGridAdapter shows the title as blank text when it is null or empty, and loads imgurl
     * with Glide.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
