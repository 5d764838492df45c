package com.belrebex.core.eventbus;

/**
 * A mini-app card element was loaded; it redraws.
 */
public class EventLoadMiniCard {
    public String eleId;

    public EventLoadMiniCard(String eleId) {
        this.eleId = eleId;
    }

    public String getEleId() {
        return eleId;
    }
}
