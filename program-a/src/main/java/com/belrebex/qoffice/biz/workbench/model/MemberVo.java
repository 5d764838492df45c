/*
 * Holds a schedule member's uid and name behind PinyinMemberAble, so SelectMemberView and the
 * member search can show it; WorkbenchMapper fills it from a UserVo.
 */
package com.belrebex.qoffice.biz.workbench.model;

import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;

import java.io.Serializable;

/**
 * 日程成员
 */
public class MemberVo implements PinyinMemberAble, Serializable {
    private String uid;
    private String name;

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
