/*
 * Event carrying the current car order, posted when the order's status changes.
 */
package com.belrebex.core.eventbus;

import com.belrebex.protocol.entpay.CurrentCarOrderVO;

/**
 * The car order status changed.
 */
public class EventDidiStatus {
    public CurrentCarOrderVO orderVO;

    public EventDidiStatus(CurrentCarOrderVO orderVO) {
        this.orderVO = orderVO;
    }
}
