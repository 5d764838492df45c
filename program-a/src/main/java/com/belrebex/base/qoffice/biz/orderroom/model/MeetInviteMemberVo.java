package com.belrebex.base.qoffice.biz.orderroom.model;

import com.belrebex.router.model.MemberAble;

import java.io.Serializable;

/**
 * An invitee of a meeting and their answer.
 */
public class MeetInviteMemberVo implements MemberAble, Serializable {

    private String uid;
    private String name;
    /** 0: unread; 3: refused; other values: read or accepted. */
    private int status;
    /** Time of the answer. */
    private long gmtReply;
    /** The invitee's reason when refusing. */
    private String reply;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public long getGmtReply() {
        return gmtReply;
    }

    public String getReply() {
        return reply;
    }
}
