/*
 * Fetches, creates, deletes and casts votes through the vote server client, and mirrors the
 * results into the local vote database. Each call wraps a blocking client call in an RxJava
 * Observable or Completable. A return code of 0 counts as success, and any other code becomes an
 * AceException. Results are written to the database in doOnNext, doOnComplete or map, before the
 * subscriber sees them. The two list getters put a cached database stream ahead of the network
 * stream, so the cached list arrives first and the server list follows.
 */
package com.belrebex.qoffice.biz.vote.data.impl;

import com.belrebex.base.component.aace.wrapper.MutableDouble;
import com.belrebex.base.component.aace.wrapper.MutableLong;
import com.belrebex.base.component.aace.wrapper.MutableString;
import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.db.entity.VoteEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.component.ApplicationContext;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.utils.FrameworkUtils;
import com.belrebex.protocol.votesrv.VoteBasicInfo;
import com.belrebex.protocol.votesrv.VoteDetail;
import com.belrebex.protocol.votesrv.VoteOutline;
import com.belrebex.protocol.votesrv.VoteSrvClient;
import com.belrebex.protocol.votesrv.VoteUser;
import com.belrebex.push.R;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.vote.data.IVoteManager;
import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteFileVo;
import com.belrebex.qoffice.biz.vote.model.VoteMembers;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.model.mapper.VoteMapper;
import com.belrebex.uban.Constants;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

public class VoteManager extends BaseManager implements IVoteManager {

    @Override
    public Observable<List<VoteVo>> getVoteListInProgress() {
        // concat subscribes to the network stream only after the database stream completes. A
        // subscriber therefore gets the cached in-progress list (flag false) first and the server
        // list second. A network error still arrives after the cached list was delivered.
        return Observable.concat(DatabaseManager.getInstance().getVoteManager().queryDbVoteList(false)
                , getVoteListInProgressForNet());
    }

    /**
     * Network half of getVoteListInProgress: a subscriber gets either one list followed by
     * completion, or one error.
     */
    public Observable<List<VoteVo>> getVoteListInProgressForNet() {
        return Observable.create((ObservableOnSubscribe<List<VoteOutline>>) emitter -> {
            if (isThereInternetConnection()) {
                ArrayList<VoteOutline> voteOutlines = new ArrayList<>();
                // The client fills voteOutlines as an out-parameter and returns a status code;
                // only 0 is treated as success.
                int code = VoteSrvClient.get().getVoteListInProgress(voteOutlines);
                if (code == 0) {
                    emitter.onNext(voteOutlines);
                    emitter.onComplete();
                } else {
                    // The error carries both the numeric code and the text that handleVoteCode
                    // gives for it.
                    emitter.onError(new AceException(code, FrameworkUtils.handleVoteCode(code)));
                }
            } else {
                emitter.onError(new NetworkConnectionException(ApplicationContext.getInstance().getResources()
                        .getString(R.string.net_error)));
            }
        }).doOnNext(voteOutlines -> {
            // Runs before map, so the database already holds the new outlines when the subscriber
            // receives the view objects; on error nothing is written. refresh(false, …) targets
            // the same in-progress flag that queryDbVoteList(false) reads.
            List<VoteEntity> list = VoteMapper.INSTANCE.toEntitys(voteOutlines);
            DatabaseManager.getInstance().getVoteManager().refresh(false, list);
        }).map(voteOutlines -> VoteMapper.INSTANCE.toVos(voteOutlines));
    }

    @Override
    public Observable<List<VoteVo>> getVoteListInHistory(int startIdx) {
        return Observable.concat(DatabaseManager.getInstance().getVoteManager().queryDbVoteList(true)
                , getVoteListInHistoryForNet(startIdx));
    }

    public Observable<List<VoteVo>> getVoteListInHistoryForNet(int startIdx) {
        return Observable.create((ObservableOnSubscribe<List<VoteOutline>>) emitter -> {
            if (isThereInternetConnection()) {
                ArrayList<VoteOutline> voteOutlines = new ArrayList<>();
                // Requests one page of at most 20 history entries, starting at startIdx.
                int code = VoteSrvClient.get().getVoteListInHistory(startIdx, 20, voteOutlines);
                if (code == 0) {
                    emitter.onNext(voteOutlines);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code, FrameworkUtils.handleVoteCode(code)));
                }
            } else {
                emitter.onError(new NetworkConnectionException(ApplicationContext.getInstance().getResources()
                        .getString(R.string.net_error)));
            }
        }).doOnNext(voteOutlines -> {
            List<VoteEntity> list = VoteMapper.INSTANCE.toEntitys(voteOutlines);
            // startIdx 0 reloads from the top, so the history cache is replaced through
            // refresh(true, …). Any other startIdx goes through update instead of refresh.
            if (startIdx == 0) {
                DatabaseManager.getInstance().getVoteManager().refresh(true, list);
            } else {
                DatabaseManager.getInstance().getVoteManager().update(list);
            }
        }).map(voteOutlines -> VoteMapper.INSTANCE.toVos(voteOutlines));
    }


    @Override
    public Observable<RespCreateVote> createVote(VoteVo voteVo) {
        return Observable.create((ObservableOnSubscribe<RespCreateVote>) emitter -> {
            // Unlike the list calls, there is no else branch here; the emitter is handed to the
            // connection check instead.
            if (isThereInternetConnection(emitter)) {
                MutableLong voteId = new MutableLong();
                MutableLong createdTime = new MutableLong();
                VoteBasicInfo voteBasicInfo = VoteMapper.INSTANCE.voToVoteBasicInfo(voteVo);
                // The flag starts false and becomes true only if the current user's id is found
                // among the attenders. In that case the matching entry is removed, so the creator
                // is not sent as an ordinary attender.
                voteBasicInfo.getVoteParam().setIsCreatorIncluded(false);
                for (VoteUser voteUser : voteBasicInfo.getAttenders()) {
                    if (voteUser.getUid().equals(AccountManager.getInstance().getUserId())) {
                        voteBasicInfo.getAttenders().remove(voteUser);
                        voteBasicInfo.getVoteParam().setIsCreatorIncluded(true);
                        // Breaking right after remove leaves the for-each loop before its iterator
                        // advances over the changed list, which would otherwise risk a
                        // ConcurrentModificationException. It also means only the first matching
                        // entry is removed.
                        break;
                    }
                }
                // voteId and createdTime are out-parameters that the client fills; RespCreateVote
                // reads them with get() only when the code is 0.
                int code = VoteSrvClient.get().createNewVote(AccountManager.getInstance().getCurrentOrgId(),
                        Constants.APP_TYPE, voteBasicInfo, voteId, createdTime);

                if (code == 0) {
                    RespCreateVote respCreateVote = new RespCreateVote(voteId.get(), createdTime.get(),
                            voteBasicInfo);
                    emitter.onNext(respCreateVote);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code, FrameworkUtils.handleVoteCode(code)));
                }
            }
        }).map(respCreateVote -> {
            // Builds the local row from the server-assigned id and time plus the caller's fields.
            // It stores the row before the subscriber receives the response, and passes the
            // response through unchanged.
            VoteEntity voteEntity = new VoteEntity();
            voteEntity.setCreatedTime(respCreateVote.createdTime);
            voteEntity.setVoteId(respCreateVote.id);
            voteEntity.setUserStatus(1);
            voteEntity.setVoteStatus(0);
            voteEntity.setUserName(voteVo.getUserName());
            voteEntity.setUserId(voteVo.getUserId());
            voteEntity.setSubject(voteVo.getSubject());
            voteEntity.setEndTime(voteVo.getEndTime());
            voteEntity.setOptType(voteVo.getOptType());
            // Read from the modified basic info, so it reflects whether the creator was found and
            // removed above, not any value voteVo carried.
            voteEntity.setIsCreatorIncluded(respCreateVote.basicInfo.getVoteParam().getIsCreatorIncluded());
            DatabaseManager.getInstance().getVoteManager().refresh(voteEntity);
            return respCreateVote;
        });
    }

    @Override
    public Completable deleteVote(boolean isCreator, long voteId) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection()) {
                int code;
                // The creator and an attender delete through different server calls; isCreator
                // chooses which one.
                if (isCreator) {
                    code = VoteSrvClient.get().deleteVoteByCreator(voteId);
                } else {
                    code = VoteSrvClient.get().deleteVoteByAtt(voteId);
                }
                if (code == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code, FrameworkUtils.handleVoteCode(code)));
                }
            } else {
                emitter.onError(new NetworkConnectionException(ApplicationContext.getInstance().getResources()
                        .getString(R.string.net_error)));
            }

        }).doOnComplete(() -> {
            // Runs only after onComplete, so the local row is removed only when the server
            // accepted the delete.
            DatabaseManager.getInstance().getVoteManager().deleteVote(voteId);
        });
    }

    @Override
    public Observable<VoteVo> getVoteDetail(long voteId) {
        // The emitted detail is mapped to a VoteVo. Before delivery, that vote's local row is set
        // to status 1,1 via setStatus.
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                VoteDetail voteDetail = new VoteDetail();
                int code = VoteSrvClient.get().getVoteInfo(voteId, voteDetail);

                if (code == 0) {
                    emitter.onNext(voteDetail);
                    emitter.onComplete();
                } else {
                    // Unlike most calls here, this error carries only the code, without
                    // handleVoteCode text.
                    emitter.onError(new AceException(code));
                }
            }
        }).map(voteDetail -> VoteMapper.INSTANCE.VoteDetailToVoteVo((VoteDetail) voteDetail))
                .doOnNext(voteVo -> DatabaseManager.getInstance().getVoteManager()
                        .setStatus(voteVo.getVoteId(), 1, 1))
                .doOnError(throwable -> {
                    // doOnError only observes: the subscriber still receives the same error after
                    // any local delete.
                    if (throwable instanceof AceException) {
                        // 601: the vote no longer exists on the server, drop the local copy
                        if (((AceException) throwable).getCode() == 601) {
                            DatabaseManager.getInstance().getVoteManager().deleteVote(voteId);
                        }
                    }
                });
    }

    @Override
    public void getVoteResult(String MD5, ApiCallback<List<VoteOption>> apiCallback) {
    }

    /**
     * 获取已选择该项的人(index 为 -1 时获取参与人)
     */
    @Override
    public Observable<List<com.belrebex.qoffice.biz.vote.model.VoteUser>> getVoteMemberDetail(long voteId, int index) {
        // The protocol VoteUser list is converted to the model VoteUser. Both types share a simple
        // name, which is why the return type is written with its full package.
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                ArrayList<VoteUser> actors = new ArrayList<>();
                int code;
                if (index != -1) {
                    // Any index other than -1 goes to the server as an option index.
                    code = VoteSrvClient.get().getSingleOptResult(voteId, index, actors);
                } else {
                    code = VoteSrvClient.get().getTheAttendersByAtt(voteId, actors);
                }

                if (code == 0) {
                    emitter.onNext(VoteMapper.INSTANCE.toVoteUser(actors));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    /**
     * 获取参与人列表(仅发起人可见)
     */
    @Override
    public Observable<VoteMembers> getVoteMembersDetail(long voteId) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection()) {
                ArrayList<VoteUser> actors = new ArrayList<>();
                ArrayList<VoteUser> notActors = new ArrayList<>();
                int code;

                // One call fills both lists: actors become members.voted and notActors become
                // members.notVoted.
                code = VoteSrvClient.get().getTheAttendersByCreator(voteId, actors, notActors);
                if (code == 0) {
                    VoteMembers members = new VoteMembers();
                    members.voted = VoteMapper.INSTANCE.toVoteUser(actors);
                    members.notVoted = VoteMapper.INSTANCE.toVoteUser(notActors);
                    emitter.onNext(members);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code, FrameworkUtils.handleVoteCode(code)));
                }
            } else {
                emitter.onError(new NetworkConnectionException(ApplicationContext.getInstance().getResources()
                        .getString(R.string.net_error)));
            }
        });
    }

    @Override
    /**
     * 导出投票详细信息
     */
    public Observable<VoteFileVo> exportVoteInfo(long voteId) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                MutableString unionId = new MutableString();
                MutableString token = new MutableString();
                MutableDouble fileSize = new MutableDouble();
                // unionId, token and fileSize are out-parameters filled by the client; VoteFileVo
                // bundles them with voteId.
                int code = VoteSrvClient.get().exportVoteInfo(voteId, unionId, token, fileSize);

                if (code == 0) {
                    emitter.onNext(new VoteFileVo(voteId, unionId.get(), token.get(), fileSize.get()));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code, FrameworkUtils.handleVoteCode(code)));
                }
            }
        });
    }

    /**
     * 投票
     */
    @Override
    public Completable castVote(long voteId, ArrayList<Integer> optIndexs) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection()) {
                // One server call submits every chosen option index in optIndexs.
                int code = VoteSrvClient.get().makeASelection(voteId, optIndexs);

                if (code == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code, FrameworkUtils.handleVoteCode(code)));
                }
            } else {
                emitter.onError(new NetworkConnectionException(ApplicationContext.getInstance().getResources()
                        .getString(R.string.net_error)));
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() {
                // The local row gets status 2,2 only after the server accepted the selection.
                DatabaseManager.getInstance().getVoteManager().setStatus(voteId, 2, 2);
            }
        });
    }
}
