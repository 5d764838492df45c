/*
 * Lazily created singleton that hands out greenDAO DaoMaster objects built on the shared
 * DatabaseManager session's database.
 */
package com.belrebex.base.core.db;

import com.belrebex.base.core.db.generator.DaoMaster;
import com.belrebex.core.db.DatabaseManager;

/**
 * 本地数据库（小程序自建表也在此库中）
 */
public class DbHelper {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile DbHelper instance;

    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper();
                }
            }
        }
        return instance;
    }

    public DaoMaster getDaoMaster() {
        // start is called on every request, and each call wraps the database in a new DaoMaster.
        DatabaseManager.getInstance().start();
        return new DaoMaster(DatabaseManager.getInstance().getDaoSession().getDatabase());
    }
}
