/*
 * A vote as the screens use it, filled by VoteMapper or built by ActCreateNewVote. The screens
 * read optType 1 as multiple choice and any other value as single choice.
 */
package com.belrebex.qoffice.biz.vote.model;

import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投票
 */
public class VoteVo implements Serializable {
    public long voteId;
    public String userId;
    public String userName;
    public String subject;
    public long createdTime;
    public long endTime;
    /**
     * 单选/多选
     */
    public int optType;
    /**
     * 0 进行中，1 已结束
     */
    public int voteStatus;
    /**
     * 1 未投票，2 已投票
     */
    public int userStatus;
    public boolean isCreatorIncluded;
    /**
     * 是否公开结果
     */
    public boolean isResultShown;
    /**
     * 是否投票结束后才向参与人公开结果
     */
    public boolean isRsltShownAtd;
    /**
     * Both start empty and are appended to, so a new VoteVo can be filled one option and one
     * attender at a time.
     */
    public List<VoteOption> options = new ArrayList<>();
    public List<VoteUser> attenders = new ArrayList<>();

    public long getVoteId() {
        return voteId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSubject() {
        return subject;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getOptType() {
        return optType;
    }

    public boolean isCreatorIncluded() {
        return isCreatorIncluded;
    }

    /**
     * 当前用户是否为发起人
     */
    public boolean isSelf() {
        // Called on the current account's id, so a vote whose userId is null counts as not the
        // user's.
        return AccountManager.getInstance().getUserId().equals(userId);
    }
}
