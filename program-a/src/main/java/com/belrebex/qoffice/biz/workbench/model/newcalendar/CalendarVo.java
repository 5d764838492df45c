/*
 * Holds a calendar event for CalendarDetailActivity and CreateOrEditCalendarActivity. It carries
 * the title, description, whole-day flag, time span, members, place and remind settings. Reminds
 * are a switch plus a list of millisecond offsets before the start. The editor fills a missing
 * list with a single 15-minute offset, and both screens turn each offset into minutes for display.
 * belongMe compares the creator uid with the signed-in account's id.
 */
package com.belrebex.qoffice.biz.workbench.model.newcalendar;

import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.Serializable;
import java.util.List;

/**
 * 日历事件
 */
public class CalendarVo implements Serializable {
    private long id;
    private String content;
    private String desc;
    /**
     * When this is true, the editor stretches the span at save time, from the start of the begin
     * day to the last millisecond of the end day.
     */
    private boolean isWholeDay;
    private long beginTime;
    private long endTime;
    /**
     * The editor copies these into MemberVo objects when it opens. It saves its own copy and does
     * not write the changes back into this list.
     */
    private List<TeamRemindMemberVo> members;
    private String location;
    /** Whether it reminds, and when: offsets in ms before the start. */
    private boolean isWarm = true;
    /**
     * Null until it is set. Each entry is milliseconds before the start, so 900000 shows as 15
     * minutes and 0 shows as "at start". The offsets only count while isWarm is true.
     */
    private List<Long> warmTime;
    private boolean msgRemind;
    private boolean phoneRemind;
    private String creator;
    private String creatorName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isWholeDay() {
        return isWholeDay;
    }

    /**
     * The setter name keeps the "Is" prefix while the getter is isWholeDay(), so bean-style tools
     * will not pair the two.
     */
    public void setIsWholeDay(boolean isWholeDay) {
        this.isWholeDay = isWholeDay;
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

    public List<TeamRemindMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<TeamRemindMemberVo> members) {
        this.members = members;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Defaults to true, so an event reminds as soon as warmTime holds entries.
     */
    public boolean isWarm() {
        return isWarm;
    }

    public void setIsWarm(boolean isWarm) {
        this.isWarm = isWarm;
    }

    public List<Long> getWarmTime() {
        return warmTime;
    }

    public void setWarmTime(List<Long> warmTime) {
        this.warmTime = warmTime;
    }

    public boolean isMsgRemind() {
        return msgRemind;
    }

    public void setMsgRemind(boolean msgRemind) {
        this.msgRemind = msgRemind;
    }

    public boolean isPhoneRemind() {
        return phoneRemind;
    }

    public void setPhoneRemind(boolean phoneRemind) {
        this.phoneRemind = phoneRemind;
    }

    public String getCreatorName() {
        return creatorName;
    }

    /**
     * A null creator gives false. CalendarDetailActivity returns this result from its show method.
     */
    public boolean belongMe() {
        return creator != null && creator.equals(AccountManager.getInstance().getUserId());
    }
}
