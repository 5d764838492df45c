/*
 * Holds one booking member as read-only fields with getters; whether the member refused, when, and
 * the reason stay as they were when the object was built, since nothing here changes them.
 */
package com.belrebex.base.qoffice.biz.orderroom.model;

import com.belrebex.router.model.MemberAble;

import java.io.Serializable;

/**
 * A member of a room booking; a member may refuse with a reason.
 */
public class OrderMemberVo implements MemberAble, Serializable {

    private String uid;
    private String name;
    private boolean isRefuse;
    private long refuseTime;
    private String reason;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean getIsRefuse() {
        return isRefuse;
    }

    public long getRefuseTime() {
        return refuseTime;
    }

    public String getReason() {
        return reason;
    }
}
