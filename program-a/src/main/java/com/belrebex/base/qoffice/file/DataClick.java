package com.belrebex.base.qoffice.file;

import com.belrebex.base.qoffice.common.Event;
import com.belrebex.router.service.AnalyticsService;
import com.sankuai.waimai.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects click events and hands them to the analytics service in batches.
 */
public class DataClick {

    /** Events kept before the caller should {@link #upload()}. */
    private static final int MAX_CACHED = 20;

    /** onEvent flag: send at once. */
    public static final int FLAG_IMMEDIATE = 1;

    private static final List<Event> sEvents = new ArrayList<Event>();

    public static boolean onEvent(String eventId) {
        return onEvent(new Event(eventId, "", ""));
    }

    /**
     * Keeps the event; returns false once the cache is full, so that the caller uploads.
     */
    public static boolean onEvent(Event event) {
        synchronized (sEvents) {
            sEvents.add(event);
            return sEvents.size() < MAX_CACHED;
        }
    }

    public static boolean onEvent(Event event, int flag) {
        boolean room = onEvent(event);
        if (flag == FLAG_IMMEDIATE) {
            upload();
        }
        return room;
    }

    public static void upload() {
        List<Event> events;
        synchronized (sEvents) {
            if (sEvents.isEmpty()) {
                return;
            }
            events = new ArrayList<Event>(sEvents);
            sEvents.clear();
        }
        AnalyticsService service = Router.getService(AnalyticsService.class, "app");
        if (service == null) {
            return;
        }
        for (Event event : events) {
            service.sendAnalyticsDot(event.toEventId());
        }
    }
}
