package com.belrebex.base.core.eventbus;

/**
 * A company notice pushed to the user: title, text and the action (link) it opens.
 */
public class EventEnterpriceNotice {

    private String title;
    private String content;
    private String action;

    public EventEnterpriceNotice(String title, String content, String action) {
        this.title = title;
        this.content = content;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }
}
