package com.belrebex.base.qoffice.common;

import android.text.TextUtils;

/**
 * One counted click: event id, module id (mid), element id (eid) and an optional fourth value.
 */
public class Event {

    /** Module id of the task (to-do) events. */
    private static final String TASK_MODULE = "task";

    private String first;
    private String second;
    private String third;
    private String fourth;
    private long time;

    public Event(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.time = System.currentTimeMillis();
    }

    public static Event getTaskEvent(String eid, String groupId) {
        Event event = new Event("", TASK_MODULE, eid);
        event.setFourth(groupId);
        return event;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public long getTime() {
        return time;
    }

    /**
     * The id sent to the analytics service: the non-empty parts joined by '#'.
     */
    public String toEventId() {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{first, second, third, fourth}) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append('#');
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
