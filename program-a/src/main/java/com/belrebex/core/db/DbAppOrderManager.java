package com.belrebex.core.db;

import com.belrebex.base.core.db.entity.AppClickEntity;
import com.belrebex.base.core.db.generator.AppClickEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;

/**
 * Counts the taps on apps and shortcuts per organization and day.
 */
public class DbAppOrderManager {

    /**
     * Adds the click's count to the stored row of the same app, shortcut, organization and day,
     * or stores the click as a new row.
     */
    public void insertAppClick(AppClickEntity click) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null || click == null) {
            return;
        }
        AppClickEntityDao dao = session.getAppClickEntityDao();
        AppClickEntity stored = dao.queryBuilder()
                .where(AppClickEntityDao.Properties.AppId.eq(click.getAppId()),
                        AppClickEntityDao.Properties.OrgId.eq(click.getOrgId()),
                        AppClickEntityDao.Properties.Type.eq(click.getType()),
                        AppClickEntityDao.Properties.Day.eq(click.getDay()),
                        click.getShortCutId() == null ? AppClickEntityDao.Properties.ShortCutId.isNull()
                                : AppClickEntityDao.Properties.ShortCutId.eq(click.getShortCutId()))
                .limit(1).unique();
        if (stored != null) {
            stored.setCount(stored.getCount() + click.getCount());
            dao.update(stored);
        } else {
            dao.insert(click);
        }
    }
}
