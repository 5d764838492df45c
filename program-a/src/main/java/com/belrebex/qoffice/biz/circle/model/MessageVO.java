/*
 * Holds one entry of the message list that CircleMessagePresenter loads: which post it concerns,
 * who acted, what kind of action, any text and when it happened.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * A work-circle message to the user (a like, a comment or an @-mention of a feed).
 */
public class MessageVO implements Serializable {
    /**
     * Values for type: 1 marks a like and 2 a comment. The type field accepts any int, and no
     * other value has a constant here.
     */
    public static final int TYPE_LIKE = 1;
    public static final int TYPE_COMMENT = 2;

    private long feedId;
    private String userId;
    private String userName;
    private int type;
    private String content;
    private long time;

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
