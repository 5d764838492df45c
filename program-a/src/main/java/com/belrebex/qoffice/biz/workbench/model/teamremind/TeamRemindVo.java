/*
 * Holds a team notification or remind: content, send and remind timing, recipients and several
 * delivery flags. It also carries creator and status details. Recipients can be set directly or
 * rebuilt from picked users through setMembersFromUserInfo. belongMe compares the creator uid with
 * the signed-in account's id. Several fields have getters only, including voiceUrl, eventRemind,
 * pushMail, creator, creatorName, createTime and status, so code outside the setters shown here
 * fills them.
 */
package com.belrebex.qoffice.biz.workbench.model.teamremind;

import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import com.belrebex.router.model.IUserVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知/提醒
 */
public class TeamRemindVo implements Serializable {
    private long id;
    private String content;
    private long sendTime;
    /**
     * isTimingSend and sendTime are read as a pair. The setter keeps the "Is" prefix, so a
     * bean-style tool sees an isTimingSend property.
     */
    private boolean isTimingSend;
    private String extra;
    /**
     * setMembersFromUserInfo replaces this list with a new one instead of adding to it.
     */
    private List<TeamRemindMemberVo> members;
    private int fromSource;
    private long remindTime;
    private int remindType;
    private long beginTime;
    private long endTime;
    private String voiceUrl;
    private boolean eventRemind;
    private boolean pushMail;
    private boolean msgRemind;
    private boolean phoneRemind;
    private String creator;
    private String creatorName;
    private long createTime;
    /** 0 normal, 1 withdrawn. */
    private int status;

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

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isTimingSend() {
        return isTimingSend;
    }

    public void setIsTimingSend(boolean isTimingSend) {
        this.isTimingSend = isTimingSend;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<TeamRemindMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<TeamRemindMemberVo> members) {
        this.members = members;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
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

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public boolean isEventRemind() {
        return eventRemind;
    }

    public boolean isPushMail() {
        return pushMail;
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

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Only 0 and 1 are described. No method here turns the value into a boolean, so callers
     * compare the number themselves.
     */
    public int getStatus() {
        return status;
    }

    /**
     * A null creator gives false, so a remind without a stored creator is never treated as one's
     * own.
     */
    public boolean belongMe() {
        return creator != null && creator.equals(AccountManager.getInstance().getUserId());
    }

    /**
     * 接收人取自所选的人（邮件转提醒）
     */
    public void setMembersFromUserInfo(List<? extends IUserVo> users) {
        // Any earlier recipients are dropped. The users argument must be non-null, because the
        // loop iterates it directly. An empty list leaves an empty recipient list, and each user
        // becomes one TeamRemindMemberVo with the same uid and name.
        members = new ArrayList<>();
        for (IUserVo user : users) {
            members.add(new TeamRemindMemberVo(user.getUid(), user.getName()));
        }
    }
}
