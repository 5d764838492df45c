package com.belrebex.core.eventbus;

/**
 * Card data of the given type changed.
 */
public class EventUpdateCardData {
    public int cardType;

    public EventUpdateCardData(int cardType) {
        this.cardType = cardType;
    }
}
