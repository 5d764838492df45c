/*
 * Declares the vote operations the screens use: listing, creating, deleting, reading a vote and
 * its members, exporting and casting. Most return RxJava streams. Completable is used where the
 * caller only needs success or failure, that is, for deleting and casting.
 */
package com.belrebex.qoffice.biz.vote.data;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteFileVo;
import com.belrebex.qoffice.biz.vote.model.VoteMembers;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票
 */
public interface IVoteManager {

    //进行中的投票
    Observable<List<VoteVo>> getVoteListInProgress();

    //历史投票
    Observable<List<VoteVo>> getVoteListInHistory(int startIdx);

    //发起投票
    Observable<RespCreateVote> createVote(VoteVo voteVo);

    //删除投票
    Completable deleteVote(boolean isCreator, long voteId);

    //投票详情
    Observable<VoteVo> getVoteDetail(long voteId);

    /**
     * The only method here that answers through a callback instead of a stream.
     */
    void getVoteResult(String MD5, ApiCallback<List<VoteOption>> apiCallback);

    //选择该项的人(index 为 -1 时为参与人)
    Observable<List<VoteUser>> getVoteMemberDetail(long voteId, int index);

    //参与人列表(仅发起人)
    Observable<VoteMembers> getVoteMembersDetail(long voteId);

    //导出投票详细信息
    Observable<VoteFileVo> exportVoteInfo(long voteId);

    //投票
    Completable castVote(long voteId, ArrayList<Integer> optIndexs);
}
