package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * A message to notify (or, with clearCid, a notification to clear).
 */
public class EventPushMessage {
    public String clearCid;
    public int conversationType;
    public MessageVo messageVo;
    public String title;
    public int unreadCount;
    public boolean isAt;
    public boolean isReply;
    public boolean isSecurity;
}
