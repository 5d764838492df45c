/*
 * Carries an immediate meeting remind: the text, the members to warn as PinyinMemberAble, and two
 * channel flags. It is not Serializable, unlike the other meeting VOs, so it cannot travel as a
 * Serializable intent extra.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.base.qoffice.biz.orderroom.model.PinyinMemberAble;

import java.util.List;

/**
 * 会议的立即提醒：提醒内容、提醒的成员、是否短信、电话提醒
 */
public class ForceRemindVO {
    private String warnContent;
    /**
     * Stays null until setWarnMembers is called.
     */
    private List<PinyinMemberAble> warnMembers;
    /**
     * Message reminding starts on and phone reminding starts off. The flag getters drop the is/get
     * prefix, so bean-based tools will not see them as properties.
     */
    private boolean msgRemind = true;
    private boolean phoneRemind;

    public String getWarnContent() {
        return warnContent;
    }

    public void setWarnContent(String warnContent) {
        this.warnContent = warnContent;
    }

    public List<PinyinMemberAble> getWarnMembers() {
        return warnMembers;
    }

    public void setWarnMembers(List<PinyinMemberAble> warnMembers) {
        this.warnMembers = warnMembers;
    }

    public boolean msgRemind() {
        return msgRemind;
    }

    public void setMsgRemind(boolean msgRemind) {
        this.msgRemind = msgRemind;
    }

    public boolean phoneRemind() {
        return phoneRemind;
    }

    public void setPhoneRemind(boolean phoneRemind) {
        this.phoneRemind = phoneRemind;
    }
}
