package com.belrebex.qoffice.biz.workbench.model;

import java.io.Serializable;

/**
 * 日程成员
 */
public class MemberVo implements Serializable {
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
