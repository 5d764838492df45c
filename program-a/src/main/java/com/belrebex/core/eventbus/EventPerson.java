package com.belrebex.core.eventbus;

/**
 * Person details changed; isShowPhone redraws the work mobile row.
 */
public class EventPerson {
    public boolean isShowPhone;
}
