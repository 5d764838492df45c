package com.belrebex.core.db;

import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.Single;

/**
 * The stored one-to-one conversations.
 */
public class DbSingleManager {

    /**
     * Stores the conversation, replacing its row if it has one.
     */
    public void refresh(Single single) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null && single != null) {
            session.getSingleDao().insertOrReplace(single);
        }
    }
}
