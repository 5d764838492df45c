package com.belrebex.core.db;

import com.belrebex.base.core.db.entity.OrgAnnouEntity;
import com.belrebex.base.core.db.generator.DaoSession;

/**
 * The stored announcements of the organizations and their read marks.
 */
public class DbSignManager {

    /** Stores the announcement, replacing its row if it has one. */
    public void replace(OrgAnnouEntity entity) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null && entity != null) {
            session.getOrgAnnouEntityDao().insertOrReplace(entity);
        }
    }
}
