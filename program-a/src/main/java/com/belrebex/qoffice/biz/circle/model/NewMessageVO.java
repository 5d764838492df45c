package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * The count of unread circle messages (likes, comments, mentions).
 */
public class NewMessageVO implements Serializable {

    private int newMsgCount;

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }
}
