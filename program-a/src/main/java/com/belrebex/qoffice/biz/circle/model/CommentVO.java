/*
 * Holds one comment, with getters and setters only. CircleManagerImp.toVo fills it from a server
 * FeedComment, and it implements Serializable.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * A comment of a feed, optionally a reply to another user.
 */
public class CommentVO implements Serializable {

    /**
     * Server id of the comment, the value deleteComment takes.
     */
    private long commentId;

    private String userId;

    private String userName;

    /**
     * Null unless the comment replies to someone. toVo maps empty server values to null, so a null
     * test tells plain comments from replies.
     */
    private String repliedId;

    private String repliedName;

    private String content;

    /**
     * Copied unchanged from the server's FeedComment time; no unit is set here.
     */
    private long time;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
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

    public String getRepliedId() {
        return repliedId;
    }

    public void setRepliedId(String repliedId) {
        this.repliedId = repliedId;
    }

    public String getRepliedName() {
        return repliedName;
    }

    public void setRepliedName(String repliedName) {
        this.repliedName = repliedName;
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
