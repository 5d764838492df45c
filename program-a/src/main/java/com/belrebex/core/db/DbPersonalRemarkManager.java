package com.belrebex.core.db;

import com.belrebex.base.core.db.entity.RemarkEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.RemarkEntityDao;

import java.util.List;

/**
 * The user's stored remarks on colleagues, by organization and uid.
 */
public class DbPersonalRemarkManager {

    /** The remark on the colleague, or null. */
    public RemarkEntity get(long orgId, String uid) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return null;
        }
        List<RemarkEntity> list = session.getRemarkEntityDao().queryBuilder()
                .where(RemarkEntityDao.Properties.OrgId.eq(orgId), RemarkEntityDao.Properties.Uid.eq(uid))
                .limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
