package com.belrebex.qoffice.biz.im.data;

import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * A conversation of the message tab as the badge and notification code see it.
 */
public interface IConversation {

    String getCid();

    MessageVo getLastMessage();

    int getUnreadCount();

    /**
     * True when new messages are not notified (do not disturb).
     */
    boolean isNotification();
}
