package com.belrebex.qoffice.biz.circle.model;

/**
 * An interest feed (type 2) with its tag.
 */
public class DiscussHobbyVO extends FeedContentVO {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
