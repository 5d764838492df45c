package com.belrebex.base.qoffice.biz.orderroom.model;

import com.belrebex.router.model.MemberAble;

import java.io.Serializable;

/**
 * A member of an activity with registration and sign-in times; the show flags say which time
 * the list shows.
 */
public class ActivityMemberVo implements MemberAble, Serializable {

    private String uid;
    private String name;
    private long regTime;
    private long signTime;
    private boolean showRegTime;
    private boolean showSignTime;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    public long getRegTime() {
        return regTime;
    }

    public long getSignTime() {
        return signTime;
    }

    public boolean getShowRegTime() {
        return showRegTime;
    }

    public boolean getShowSignTime() {
        return showSignTime;
    }
}
