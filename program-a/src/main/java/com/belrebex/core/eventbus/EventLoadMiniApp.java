package com.belrebex.core.eventbus;

/**
 * A mini app was loaded; its portal elements redraw.
 */
public class EventLoadMiniApp {
    public long appId;

    public EventLoadMiniApp(long appId) {
        this.appId = appId;
    }

    public long getAppId() {
        return appId;
    }
}
