/*
 * Holds one work-circle post as the presenters pass it around: who posted it and in which
 * organisation, its content and title, its likes and comments, and flags for the current user.
 * WorkCirclePresenter and CircleDetailPresenter change an existing instance in place after a like
 * or comment succeeds. They either copy the server's like fields onto it or append a comment, so a
 * view that holds the same object shows the new state.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     summary: 工作圈动态
 * </pre>
 */
public class FeedVO implements Serializable {

    private long feedId;

    private long orgId;

    private String userId;

    private String userName;

    private int feedType;

    /**
     * The post's content; a SpeakFreeVO fits here because it extends FeedContentVO.
     */
    private FeedContentVO feedVO;

    private FeedTitleTag titleTag;

    private long createTime;

    /**
     * Kept in step with the server: the presenters overwrite it from the answer to a like rather
     * than adding or subtracting locally.
     */
    private int likeNum;

    /**
     * Raised by one when a comment is sent and lowered by one, never below 0, when one is deleted,
     * alongside the matching change to commentList.
     */
    private int commentNum;

    private boolean selfLike;

    private boolean relation;

    /**
     * SimpleUser compares by user id, so two entries with the same id count as equal.
     */
    private List<SimpleUser> likeUsers;

    private List<CommentVO> commentList;

    private boolean expand;

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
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

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public FeedContentVO getFeedVO() {
        return feedVO;
    }

    public void setFeedVO(FeedContentVO feedVO) {
        this.feedVO = feedVO;
    }

    public FeedTitleTag getTitleTag() {
        return titleTag;
    }

    public void setTitleTag(FeedTitleTag titleTag) {
        this.titleTag = titleTag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isSelfLike() {
        return selfLike;
    }

    public void setSelfLike(boolean selfLike) {
        this.selfLike = selfLike;
    }

    public boolean isRelation() {
        return relation;
    }

    public void setRelation(boolean relation) {
        this.relation = relation;
    }

    public List<SimpleUser> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(List<SimpleUser> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public List<CommentVO> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentVO> commentList) {
        this.commentList = commentList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public FeedVO() {
    }

    /**
     * Sets only the two ids; everything else keeps Java defaults (0, false, null) until set.
     */
    public FeedVO(long feedId, long orgId) {
        this.feedId = feedId;
        this.orgId = orgId;
    }
}
