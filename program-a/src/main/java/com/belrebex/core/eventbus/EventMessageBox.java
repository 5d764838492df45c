/*
 * Event carrying the message that arrived in the message box.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * A message-box message arrived.
 */
public class EventMessageBox {
    public MessageVo messageVo;

    public EventMessageBox(MessageVo messageVo) {
        this.messageVo = messageVo;
    }
}
