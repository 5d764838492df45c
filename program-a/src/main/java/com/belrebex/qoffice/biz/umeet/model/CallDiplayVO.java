/*
 * Serializable bean with a getter and setter for each of three values and no other logic; being
 * Serializable, an instance can be put into an Intent or Bundle as it is.
 */
package com.belrebex.qoffice.biz.umeet.model;

import java.io.Serializable;

/**
 * 来电显示：会议号与发起人手机
 */
public class CallDiplayVO implements Serializable {
    private int isCreate;
    private String disNum;
    private String creatorMobile;

    public int getIsCreate() {
        return isCreate;
    }

    public void setIsCreate(int isCreate) {
        this.isCreate = isCreate;
    }

    public String getDisNum() {
        return disNum;
    }

    public void setDisNum(String disNum) {
        this.disNum = disNum;
    }

    public String getCreatorMobile() {
        return creatorMobile;
    }

    public void setCreatorMobile(String creatorMobile) {
        this.creatorMobile = creatorMobile;
    }
}
