/*
 * Event holding, for one shortcut and one user, how many messages are unread. The fields are
 * public and are also read and written through plain accessors; they stay 0 or null until set.
 */
package com.belrebex.core.eventbus;

/**
 * Unread count of the exclusive service entry.
 */
public class EventMobileBenefit {
    public long shortcutId;
    public String userId;
    public int msgCount;

    public long getShortcutId() {
        return shortcutId;
    }

    public String getUserId() {
        return userId;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setShortcutId(long shortcutId) {
        this.shortcutId = shortcutId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
