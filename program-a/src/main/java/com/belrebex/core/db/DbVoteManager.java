/*
 * Keeps a local copy of two vote lists in one greenDAO table, told apart by the history column,
 * with voteId as the key the rest of the app uses. refresh(boolean, List) replaces a whole list,
 * update merges a page into history, and the remaining methods add, remove or mark single votes.
 * Write paths clear the session cache after deleting, so later reads return rows from the table
 * instead of stale cached entities. Reads go through queryDbVoteList, which runs the query only
 * when its Observable is subscribed.
 */
package com.belrebex.core.db;

import com.belrebex.base.core.db.entity.VoteEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.VoteEntityDao;
import com.belrebex.qoffice.biz.vote.model.VoteVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored votes: the in-progress list ({@code history} false) and the history list
 * ({@code history} true), newest first.
 */
public class DbVoteManager {

    /** The stored list, as one emission. */
    public Observable<List<VoteVo>> queryDbVoteList(boolean history) {
        // fromCallable runs the query on subscription, on whatever scheduler the subscriber
        // chooses, and emits one list (empty when there is no session or no rows) then completes.
        return Observable.fromCallable(() -> {
            List<VoteVo> list = new ArrayList<>();
            VoteEntityDao dao = dao();
            if (dao == null) {
                return list;
            }
            for (VoteEntity entity : dao.queryBuilder()
                    .where(VoteEntityDao.Properties.History.eq(history))
                    .orderDesc(VoteEntityDao.Properties.CreatedTime).list()) {
                list.add(toVo(entity));
            }
            return list;
        });
    }

    /** Replaces the stored list by these votes. */
    public void refresh(boolean history, List<VoteEntity> list) {
        VoteEntityDao dao = dao();
        if (dao == null) {
            return;
        }
        // Only rows of the chosen list are deleted; the other list is left as it was.
        dao.queryBuilder().where(VoteEntityDao.Properties.History.eq(history))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // Clearing the session drops cached entities of the rows just deleted, which the delete
        // above leaves attached.
        DatabaseManager.getInstance().getDaoSession().clear();
        if (list != null) {
            for (VoteEntity entity : list) {
                // Ids are nulled so that each vote is inserted as a new row with a fresh key and
                // does not clash with a deleted or existing one.
                entity.setId(null);
                entity.setHistory(history);
            }
            dao.insertInTx(list);
        }
    }

    /** Adds a vote the user just made to the in-progress list. */
    public void refresh(VoteEntity entity) {
        VoteEntityDao dao = dao();
        if (dao == null || entity == null) {
            return;
        }
        entity.setHistory(false);
        // deleteVote removes earlier rows with this voteId from both lists, so after the insert
        // the vote has a single row, in the in-progress list.
        deleteVote(entity.getVoteId());
        entity.setId(null);
        dao.insert(entity);
    }

    /** Adds a page of the history list; a vote already in the history list is replaced. */
    public void update(List<VoteEntity> list) {
        VoteEntityDao dao = dao();
        if (dao == null || list == null) {
            return;
        }
        for (VoteEntity entity : list) {
            // Only the history copy of each vote is deleted; an in-progress row with the same
            // voteId is kept. For example, a page holding votes 7 and 9 removes the history rows
            // for 7 and 9, then inserts both again.
            dao.queryBuilder().where(VoteEntityDao.Properties.History.eq(true),
                    VoteEntityDao.Properties.VoteId.eq(entity.getVoteId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            entity.setId(null);
            entity.setHistory(true);
        }
        // The cache is cleared after all the deletes and before the insert, so none of the removed
        // rows stay cached.
        DatabaseManager.getInstance().getDaoSession().clear();
        dao.insertInTx(list);
    }

    /** Removes the vote from both lists. */
    public void deleteVote(long voteId) {
        VoteEntityDao dao = dao();
        if (dao == null) {
            return;
        }
        dao.queryBuilder().where(VoteEntityDao.Properties.VoteId.eq(voteId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        DatabaseManager.getInstance().getDaoSession().clear();
    }

    /** Sets the read mark and the user's status (1 not voted, 2 voted) of the stored vote. */
    public void setStatus(long voteId, int readStatus, int userStatus) {
        VoteEntityDao dao = dao();
        if (dao == null) {
            return;
        }
        // Every row with this voteId is changed, so a vote present in both lists gets the same
        // marks in each.
        List<VoteEntity> list = dao.queryBuilder().where(VoteEntityDao.Properties.VoteId.eq(voteId)).list();
        for (VoteEntity entity : list) {
            entity.setReadStatus(readStatus);
            entity.setUserStatus(userStatus);
        }
        // updateInTx writes all changed rows in one transaction; with no matching rows nothing is
        // written.
        dao.updateInTx(list);
    }

    private VoteEntityDao dao() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        return session == null ? null : session.getVoteEntityDao();
    }

    private static VoteVo toVo(VoteEntity entity) {
        VoteVo vo = new VoteVo();
        vo.voteId = entity.getVoteId();
        vo.userId = entity.getUserId();
        vo.userName = entity.getUserName();
        vo.subject = entity.getSubject();
        vo.createdTime = entity.getCreatedTime();
        vo.endTime = entity.getEndTime();
        vo.optType = entity.getOptType();
        vo.voteStatus = entity.getVoteStatus();
        vo.userStatus = entity.getUserStatus();
        vo.isCreatorIncluded = entity.getIsCreatorIncluded();
        vo.isResultShown = entity.getIsResultShown();
        vo.isRsltShownAtd = entity.getIsRsltShownAtd();
        return vo;
    }
}
