package com.belrebex.core.db;

import com.belrebex.base.core.db.generator.CustomAdvEntity;
import com.belrebex.base.core.db.generator.CustomAdvEntityDao;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored adverts ("customizes") of the organizations. The queries give those of the current
 * organization that show now: {@code isAlways} 1, or now between start and end time (0 = open),
 * in their sort order.
 */
public class DbCustomizeManager {

    /** The kind of advert that pops up over the main screen. */
    public static final int SOURCE_POPUP = 2;

    /** Removes every stored advert of the organization. */
    public void deleteByOrgId(long orgId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        session.getCustomAdvEntityDao().queryBuilder()
                .where(CustomAdvEntityDao.Properties.OrgId.eq(orgId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session.clear();
    }

    /** Stores the adverts now, on the calling thread; an advert with a known id is replaced. */
    public void newSyncInsert(List<CustomAdvEntity> entities) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null || entities == null || entities.isEmpty()) {
            return;
        }
        session.getCustomAdvEntityDao().insertOrReplaceInTx(entities);
    }

    /** The adverts of this kind ({@code source}) that show now. */
    public List<CustomAdvEntity> queryByDate(int type) {
        QueryBuilder<CustomAdvEntity> builder = current();
        if (builder == null) {
            return new ArrayList<>();
        }
        return builder.where(CustomAdvEntityDao.Properties.Source.eq(type)).list();
    }

    /** The pop-up adverts that show now. */
    public List<CustomAdvEntity> queryPopByDate() {
        return queryByDate(SOURCE_POPUP);
    }

    private QueryBuilder<CustomAdvEntity> current() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        QueryBuilder<CustomAdvEntity> builder = session.getCustomAdvEntityDao().queryBuilder();
        builder.where(CustomAdvEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()),
                builder.or(CustomAdvEntityDao.Properties.IsAlways.eq(1),
                        builder.and(builder.or(CustomAdvEntityDao.Properties.StartTime.eq(0),
                                CustomAdvEntityDao.Properties.StartTime.le(now)),
                                builder.or(CustomAdvEntityDao.Properties.EndTime.eq(0),
                                        CustomAdvEntityDao.Properties.EndTime.ge(now)))))
                .orderAsc(CustomAdvEntityDao.Properties.Sort);
        return builder;
    }
}
