package com.belrebex.base.qoffice.biz.orderroom.model;

import com.belrebex.router.model.MemberAble;

import java.io.Serializable;

/**
 * A member of a sign-in list and the time they signed (0: not signed).
 */
public class SignMemberVo implements MemberAble, Serializable {

    private String uid;
    private String name;
    private long signTime;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    public long getSignTime() {
        return signTime;
    }
}
