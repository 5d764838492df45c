/*
 * Holds one user's status in one organisation, read back from preferences by UserStatusManager,
 * which keys it by orgId and then uid.
 */
package com.belrebex.qoffice.userstatus.model;

import java.io.Serializable;

/**
 * The status a user has set: 0 none, 1 leave, 2 out, 3 business trip, 4 vacation, with the time
 * it lasts and the user's own words.
 */
public class UserStatusVO implements Serializable {

    private long orgId;

    private String uid;

    /**
     * One of the codes in the class comment; nothing here checks the range.
     */
    private int status;

    private long beginTime;

    /**
     * The manager compares it with System.currentTimeMillis, so it is in epoch milliseconds; 0 or
     * less means the status has no end.
     */
    private long endTime;

    private String desc;

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
