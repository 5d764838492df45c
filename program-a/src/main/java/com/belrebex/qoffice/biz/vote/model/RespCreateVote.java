/*
 * Holds the server's reply to creating a vote; ActCreateNewVote opens the detail screen with its
 * id.
 */
package com.belrebex.qoffice.biz.vote.model;

import com.belrebex.protocol.votesrv.VoteBasicInfo;

/**
 * 创建投票的结果
 */
public class RespCreateVote {
    public long id;
    public long createdTime;
    public VoteBasicInfo basicInfo;

    public RespCreateVote(long id, long createdTime, VoteBasicInfo basicInfo) {
        this.id = id;
        this.createdTime = createdTime;
        this.basicInfo = basicInfo;
    }
}
