/*
 * Holds what exportVoteInfo returns for one vote's exported file, set once through the
 * constructor.
 */
package com.belrebex.qoffice.biz.vote.model;

/**
 * 导出的投票结果文件
 */
public class VoteFileVo {
    public long voteId;
    public String unionId;
    public String token;
    public double fileSize;

    public VoteFileVo(long voteId, String unionId, String token, double fileSize) {
        this.voteId = voteId;
        this.unionId = unionId;
        this.token = token;
        this.fileSize = fileSize;
    }
}
