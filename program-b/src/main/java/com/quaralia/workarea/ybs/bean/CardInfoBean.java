/*
 * Holds one news item's download address, id, title, type and last operation date and user, all as
 * public strings with matching getters and setters.
 */
package com.quaralia.workarea.ybs.bean;

/**
 * 资讯卡片
 */
public class CardInfoBean {

    public String downUrl;
    public String infoGuid;
    public String infoTitle;
    public String infoType;
    /**
     * The date is kept as received: nothing here parses it or checks its format, and like every
     * field here it is null until set.
     */
    public String operateDate;
    public String operateUser;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getInfoGuid() {
        return infoGuid;
    }

    public void setInfoGuid(String infoGuid) {
        this.infoGuid = infoGuid;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getOperateUser() {
        return operateUser;
    }

    public void setOperateUser(String operateUser) {
        this.operateUser = operateUser;
    }
}
