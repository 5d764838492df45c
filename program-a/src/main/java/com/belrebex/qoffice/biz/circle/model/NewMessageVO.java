package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * The count of unread circle messages (likes, comments, mentions).
 */
public class NewMessageVO implements Serializable {

    private int newMsgCount;

    /** Who wrote the newest of the unread comments and likes. */
    private SimpleUser lastUser;

    public SimpleUser getLastUser() {
        return lastUser;
    }

    public void setLastUser(SimpleUser lastUser) {
        this.lastUser = lastUser;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }
}
