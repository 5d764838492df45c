/*
 * Carries a post's tag and title line as two plain strings; FeedVO holds one through its titleTag
 * field, and either string stays null until set.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * The tag and title line of a feed.
 */
public class FeedTitleTag implements Serializable {

    private String tag;

    private String title;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
