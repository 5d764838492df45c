package com.belrebex.core.eventbus;

/**
 * A portal component group was edited.
 */
public class EventEditGroup {
    public String componentId;

    public EventEditGroup(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentId() {
        return componentId;
    }
}
