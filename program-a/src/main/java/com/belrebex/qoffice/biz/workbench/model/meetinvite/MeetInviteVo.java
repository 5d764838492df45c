/*
 * Holds a meeting invitation: its content, time span, place, remind settings, invited members,
 * minute takers and attachment lines. It is Serializable so it can travel as an intent extra.
 * Ownership and cancellation are derived rather than stored: belongMe compares the creator uid
 * with the signed-in account's id, and isCancel reads status 1.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.io.Serializable;
import java.util.List;

/**
 * 会议邀请
 */
public class MeetInviteVo implements Serializable {
    private long id;
    private String content;
    private long beginTime;
    private long endTime;
    private String address;
    /** Minutes before the start to remind; -1: no remind. */
    private int remindMinutes = 15;
    /**
     * New invitations remind in the app by default, while the message, phone and mail flags start
     * false.
     */
    private boolean appRemind = true;
    private boolean msgRemind;
    private boolean phoneRemind;
    private boolean pushMail;
    private String creator;
    private String creatorName;
    /** 0 normal, 1 cancelled. */
    private int status;
    /**
     * Stays null until it is set. It is a different member type from the recorders list.
     */
    private List<MeetInviteMemberVo> members;
    /** Who writes the minutes. */
    private List<MemberVo> recorders;
    /** The attachments kept in the creator's cloud disk, a line "附件：name link" each. */
    private List<String> attachments;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the same id as getId, under a second name.
     */
    public long getMeetingId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A new invitation defaults to 15, so a meeting at 10:00 reminds at 9:45 unless this is
     * changed.
     */
    public int getRemindMinutes() {
        return remindMinutes;
    }

    public void setRemindMinutes(int remindMinutes) {
        this.remindMinutes = remindMinutes;
    }

    public boolean isAppRemind() {
        return appRemind;
    }

    public void setAppRemind(boolean appRemind) {
        this.appRemind = appRemind;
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

    public boolean isPushMail() {
        return pushMail;
    }

    public void setPushMail(boolean pushMail) {
        this.pushMail = pushMail;
    }

    public String getCreatorName() {
        return creatorName;
    }

    /**
     * A null creator gives false, so an invitation whose creator was never filled is never treated
     * as one's own.
     */
    public boolean belongMe() {
        return creator != null && creator.equals(AccountManager.getInstance().getUserId());
    }

    /**
     * Only status 1 counts as cancelled. Any other value, including the default 0, reads as
     * active.
     */
    public boolean isCancel() {
        return status == 1;
    }

    public List<MeetInviteMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<MeetInviteMemberVo> members) {
        this.members = members;
    }

    public List<MemberVo> getRecorders() {
        return recorders;
    }

    public void setRecorders(List<MemberVo> recorders) {
        this.recorders = recorders;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }
}
