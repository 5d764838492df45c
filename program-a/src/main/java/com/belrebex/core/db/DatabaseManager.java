package com.belrebex.core.db;

import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.base.core.db.generator.DaoMaster;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.component.ApplicationContext;
import com.belrebex.qoffice.biz.function.data.DbFunctionManager;

/**
 * The app's local database (greenDAO) and its table managers. {@link #start()} opens it once at
 * application start; until then {@link #getDaoSession()} is null and the managers do nothing.
 */
public class DatabaseManager {

    private static final String DB_NAME = "qoffice.db";

    private static volatile DatabaseManager instance;

    private DaoSession mDaoSession;
    private Handler mDbHandler;
    private DbFunctionManager mDbFunctionManager;
    private DbAdvertManager mAdvertManager;
    private DbSingleManager mSingleManager;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the database and its worker thread; later calls do nothing.
     */
    public synchronized void start() {
        if (mDaoSession != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("database");
        thread.start();
        mDbHandler = new Handler(thread.getLooper());
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ApplicationContext.getInstance(), DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public synchronized DbFunctionManager getDbFunctionManager() {
        if (mDbFunctionManager == null) {
            mDbFunctionManager = new DbFunctionManager(mDbHandler);
        }
        return mDbFunctionManager;
    }

    public synchronized DbAdvertManager getAdvertManager() {
        if (mAdvertManager == null) {
            mAdvertManager = new DbAdvertManager();
        }
        return mAdvertManager;
    }

    public synchronized DbSingleManager getSingleManager() {
        if (mSingleManager == null) {
            mSingleManager = new DbSingleManager();
        }
        return mSingleManager;
    }
}
