package com.belrebex.core.db;

import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.SmallAppEntityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored small apps (mini-app cards) the user may open.
 */
public class DbSmallAppManager {

    /** The stored small app, or null when the user has none with this id. */
    public SmallAppEntity getSmallAppById(int appId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return null;
        }
        List<SmallAppEntity> list = session.getSmallAppEntityDao().queryBuilder()
                .where(SmallAppEntityDao.Properties.AppId.eq(appId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every stored small app. */
    public List<SmallAppEntity> queryAll() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return new ArrayList<>();
        }
        return session.getSmallAppEntityDao().loadAll();
    }
}
