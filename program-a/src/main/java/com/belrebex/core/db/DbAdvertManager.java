package com.belrebex.core.db;

import com.belrebex.base.core.db.entity.AdvertEntity;
import com.belrebex.base.core.db.generator.AdvertEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored adverts of the organizations.
 */
public class DbAdvertManager {

    /**
     * The adverts of this organization at this position (0 = splash screen); empty without a
     * database.
     */
    public List<AdvertEntity> queryByPosition(int position, long orgId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return new ArrayList<>();
        }
        return session.getAdvertEntityDao().queryBuilder()
                .where(AdvertEntityDao.Properties.Position.eq(position), AdvertEntityDao.Properties.OrgId.eq(orgId))
                .list();
    }
}
