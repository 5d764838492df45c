/*
 * A vote's attenders, split into those who have voted and those who have not.
 */
package com.belrebex.qoffice.biz.vote.model;

import java.util.List;

/**
 * 已投票与未投票的参与人
 */
public class VoteMembers {
    public List<VoteUser> voted;
    public List<VoteUser> notVoted;
}
