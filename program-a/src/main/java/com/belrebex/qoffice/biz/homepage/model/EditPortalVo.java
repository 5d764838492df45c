/*
 * Plain holder for a user's edit of one portal, with getters and setters and no logic. Shown and
 * hidden elements are kept in separate lists, and one element is held on its own in iocElement.
 * Nothing here prevents an element from appearing in more than one of these, so that rule is left
 * to the code that fills the object.
 */
package com.belrebex.qoffice.biz.homepage.model;

import java.util.List;

/**
 * 用户编辑后的门户：显示的卡片、隐藏的卡片和置顶卡片（按门户保存在偏好里）
 */
public class EditPortalVo {

    private long portalId;
    private AppPortalElementVo iocElement;
    private List<AppPortalElementVo> showElements;
    private List<AppPortalElementVo> hideElements;

    public long getPortalId() {
        return portalId;
    }

    public void setPortalId(long portalId) {
        this.portalId = portalId;
    }

    public AppPortalElementVo getIocElement() {
        return iocElement;
    }

    public void setIocElement(AppPortalElementVo iocElement) {
        this.iocElement = iocElement;
    }

    public List<AppPortalElementVo> getShowElements() {
        return showElements;
    }

    public void setShowElements(List<AppPortalElementVo> showElements) {
        this.showElements = showElements;
    }

    public List<AppPortalElementVo> getHideElements() {
        return hideElements;
    }

    public void setHideElements(List<AppPortalElementVo> hideElements) {
        this.hideElements = hideElements;
    }
}
