/*
 * Event carrying new work-circle message data, set once by the constructor and read through the
 * field or its getter.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.circle.model.NewMessageVO;

/**
 * New work-circle messages.
 */
public class EventWorkCircleNewMsg {
    public NewMessageVO newMessageVO;

    public EventWorkCircleNewMsg(NewMessageVO newMessageVO) {
        this.newMessageVO = newMessageVO;
    }

    public NewMessageVO getNewMessageVO() {
        return newMessageVO;
    }
}
