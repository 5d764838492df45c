/*
 * Stores workbench function rows in the local database through the DAO session from
 * DatabaseManager, split by organisation id and app id. Every method fetches the session on each
 * call and does nothing, or returns null, when none is available. refresh and getFunctionById are
 * synchronized on the instance, so on one manager a lookup by id cannot run in the middle of a
 * refresh.
 */
package com.belrebex.qoffice.biz.function.data;

import android.os.Handler;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.FunctionEntityDao;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.core.db.DatabaseManager;

import java.util.List;

/**
 * Description: 工作台功能数据库操作
 */
public class DbFunctionManager {

    private Handler mDbHandler;

    public DbFunctionManager(Handler handler) {
        this.mDbHandler = handler;
    }

    /**
     * 刷新数据库记录
     */
    public synchronized void refresh(List<FunctionEntity> list, long orgId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // Without a session the refresh is skipped and the caller is not told.
        if (session != null) {
            LogUtil.releasePrint("FunctionDetail：delete and insert " + CommonUtils.toJson(list));
            // Deletes only this org's rows and then inserts the new list, so other orgs' cached
            // entries survive. The delete and the insert are separate steps, so a failed insert
            // leaves this org with no rows; refreshes run one at a time, so two never interleave.
            session.getFunctionEntityDao().queryBuilder().where(FunctionEntityDao.Properties.OrgId.eq(orgId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            session.getFunctionEntityDao().insertOrReplaceInTx(list);
        }
    }

    /**
     * 查询数据库中的所有记录
     */
    public List<FunctionEntity> queryAll() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            // Returns rows for every organisation, unlike the other queries, which filter by
            // orgId.
            return session.getFunctionEntityDao().queryBuilder().list();
        }
        // A missing session gives null, not an empty list, so callers must check for it.
        return null;
    }

    public synchronized FunctionEntity getFunctionById(long appId, long orgId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            // greenDAO's unique returns null when no row matches and throws when more than one
            // matches, so each app and org pair must map to at most one row.
            return session.getFunctionEntityDao().queryBuilder().where(FunctionEntityDao.Properties.AppId.eq(appId),
                    FunctionEntityDao.Properties.OrgId.eq(orgId)).unique();
        }
        return null;
    }

    public List<FunctionEntity> getFunctionByType(int type, long orgId) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            // Several rows can share a type within one organisation, so this returns a list,
            // possibly empty.
            return session.getFunctionEntityDao().queryBuilder().where(FunctionEntityDao.Properties.Type.eq(type), FunctionEntityDao.Properties.OrgId.eq(orgId)).list();
        }
        return null;
    }

    /**
     * 删除所有种类的功能
     */
    public void deleteAll() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            // Clears rows for all organisations, not only one.
            session.getFunctionEntityDao().deleteAll();
        }
    }
}
