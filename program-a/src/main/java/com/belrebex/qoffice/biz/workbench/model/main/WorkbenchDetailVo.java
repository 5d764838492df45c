/*
 * Holds one schedule item as the list shows it. WorkbenchMapper.dbToVo builds it from a
 * WorkbenchEntity by copying id, title, fromUser, teamJoiners, beginTime and endTime. The other
 * fields keep their Java defaults there: 0 for type and status, and null for creator, bid and
 * extra. A WorkBenchDayVO of TYPE_ITEM carries it.
 */
package com.belrebex.qoffice.biz.workbench.model.main;

import java.io.Serializable;

/**
 * 日程列表的一项
 */
public class WorkbenchDetailVo implements Serializable {
    private long id;
    private int type;
    private String title;
    private String fromUser;
    private String teamJoiners;
    private long beginTime;
    private long endTime;
    /**
     * bid and extra have getters only, so none of the setters here and no mapper method shown ever
     * fills them.
     */
    private String bid;
    private String extra;
    /** 0 normal, 1 cancelled. */
    private int status;
    /** The creator's uid. */
    private String creator;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getTeamJoiners() {
        return teamJoiners;
    }

    public void setTeamJoiners(String teamJoiners) {
        this.teamJoiners = teamJoiners;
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

    public String getBid() {
        return bid;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Reads 1 as cancelled. An item built by dbToVo keeps 0, which reads as normal.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * This uid is the value the other VOs compare against AccountManager's user id in their
     * belongMe checks.
     */
    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
