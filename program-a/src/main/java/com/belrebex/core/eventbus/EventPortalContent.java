/*
 * Carries one integer type code, fixed at construction and read through getType.
 */
package com.belrebex.core.eventbus;

public class EventPortalContent {

    private int type;

    public EventPortalContent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
