/*
 * Reads and removes the pending messages in the DealMessage table. Each method gets the DAO
 * through dao(). When there is no database session, queryAll returns an empty list and the deletes
 * do nothing.
 */
package com.belrebex.core.db;

import com.belrebex.base.core.db.entity.DealMessage;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.DealMessageDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages the user marked as pending, newest first.
 */
public class DbDealMessageManager {

    /** Every pending message, newest first. */
    public List<DealMessage> queryAll() {
        DealMessageDao dao = dao();
        if (dao == null) {
            return new ArrayList<>();
        }
        // Sorting by SendTime descending puts the newest message first.
        return dao.queryBuilder().orderDesc(DealMessageDao.Properties.SendTime).list();
    }

    /** Removes the message from the pending list. */
    public void deleteByMid(long mid) {
        DealMessageDao dao = dao();
        if (dao == null) {
            return;
        }
        dao.queryBuilder().where(DealMessageDao.Properties.Mid.eq(mid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The bulk delete leaves already loaded entities in the session's cache. Clearing the
        // cache stops later loads from handing back cached objects for the removed rows.
        DatabaseManager.getInstance().getDaoSession().clear();
    }

    /** Removes these messages from the pending list. */
    public void deleteByMids(List<Long> mids) {
        DealMessageDao dao = dao();
        // An empty id list returns early, so no IN clause without values is built.
        if (dao == null || mids == null || mids.isEmpty()) {
            return;
        }
        dao.queryBuilder().where(DealMessageDao.Properties.Mid.in(mids))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        DatabaseManager.getInstance().getDaoSession().clear();
    }

    private DealMessageDao dao() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        return session == null ? null : session.getDealMessageDao();
    }
}
