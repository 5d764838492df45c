/*
 * Holds a link card, which AssistantMessageVo fills from a message's JSON content for types 8 and
 * 10, or which callers fill through the setters. Content, image and url have no getters, so only
 * title and action can be read back.
 */
package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * A link card: title, summary, image and the url or action it opens.
 */
public class AssistantVo implements Serializable {

    private String title;

    private String content;

    private String image;

    private String url;

    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
