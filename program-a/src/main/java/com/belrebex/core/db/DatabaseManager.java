/*
 * Owns the process-wide greenDAO session and a set of table managers, each built on first request
 * and then reused. start() creates a background thread named "database" with a Handler, then opens
 * the file and makes the session. start() and every manager getter are synchronized on the one
 * instance, so no manager is built twice. Only the function manager receives the Handler, so
 * start() must run before that manager is first requested.
 */
package com.belrebex.core.db;

import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.base.core.db.generator.DaoMaster;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.component.ApplicationContext;
import com.belrebex.qoffice.biz.function.data.DbFunctionManager;
import com.belrebex.qoffice.biz.meetingroom.source.DbRoomManager;

/**
 * The app's local database (greenDAO) and its table managers. {@link #start()} opens it once at
 * application start; until then {@link #getDaoSession()} is null and the managers do nothing.
 */
public class DatabaseManager {

    /**
     * The file name passed to the open helper; a different name opens or creates a separate file,
     * and the data in the old file is left there.
     */
    private static final String DB_NAME = "qoffice.db";

    /**
     * volatile lets the unlocked first check in getInstance see only a fully built instance;
     * without it, another thread could read a half-constructed object.
     */
    private static volatile DatabaseManager instance;

    /**
     * Also serves as the started marker: start() returns early once this is non-null.
     */
    private DaoSession mDaoSession;
    /**
     * Null until start(); work posted to it runs one message at a time, in order, on the database
     * thread.
     */
    private Handler mDbHandler;
    /**
     * Each manager field stays null until its getter first runs and then holds that one instance;
     * nothing here clears them.
     */
    private DbFunctionManager mDbFunctionManager;
    private DbAdvertManager mAdvertManager;
    private DbSingleManager mSingleManager;
    private DbCustomizeManager mCustomizeManager;
    private DbAppOrderManager mAppOrderManager;
    private DbRoomManager mDbRoomManager;
    private DbContactManager mContactManager;
    private DbSingleMessageManager mSingleMessageManager;
    private DbGroupMessageManager mGroupMessageManager;
    private DbDealMessageManager mDealMessageManager;
    private DbConversationManager mConversationManager;
    private DbVoteManager mVoteManager;
    private DbSmallAppManager mDbSmallAppManager;
    private DbPersonalRemarkManager mDbPersonalRemarkManager;
    private DbSignManager mDbSignManager;
    private DbAppInfoManager mDbAppInfoManager;

    private DatabaseManager() {
    }

    /**
     * The outer check skips locking once the instance exists. The inner check covers two threads
     * that both saw null: A takes the lock and builds the instance, then B takes the lock, finds
     * it set and returns A's.
     */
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
        // Checked under the lock, so two concurrent calls open one thread and one session, not
        // two.
        if (mDaoSession != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("database");
        // The thread must be started before getLooper(), which returns null for a thread that has
        // not started and otherwise waits until its looper exists.
        thread.start();
        mDbHandler = new Handler(thread.getLooper());
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ApplicationContext.getInstance(), DB_NAME);
        // Opening the writable database does its disk work on the thread that calls start(), not
        // on the database thread. The session is assigned last, so if opening throws, mDaoSession
        // stays null and a later start() repeats the whole sequence, including creating a new
        // thread.
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * The Handler is read once, here; a manager made before start() keeps a null Handler for good,
     * because it is never rebuilt.
     */
    public synchronized DbFunctionManager getDbFunctionManager() {
        if (mDbFunctionManager == null) {
            mDbFunctionManager = new DbFunctionManager(mDbHandler);
        }
        return mDbFunctionManager;
    }

    /**
     * From here on, the getters pass no Handler but follow the same create-once pattern; because
     * they are synchronized on this instance, they wait while start() runs.
     */
    public synchronized DbAppInfoManager getDbAppInfoManager() {
        if (mDbAppInfoManager == null) {
            mDbAppInfoManager = new DbAppInfoManager();
        }
        return mDbAppInfoManager;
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

    public synchronized DbRoomManager getDbRoomManager() {
        if (mDbRoomManager == null) {
            mDbRoomManager = new DbRoomManager();
        }
        return mDbRoomManager;
    }

    public synchronized DbCustomizeManager getCustomizeManager() {
        if (mCustomizeManager == null) {
            mCustomizeManager = new DbCustomizeManager();
        }
        return mCustomizeManager;
    }

    public synchronized DbAppOrderManager getDbAppOrderManager() {
        if (mAppOrderManager == null) {
            mAppOrderManager = new DbAppOrderManager();
        }
        return mAppOrderManager;
    }

    public synchronized DbContactManager getContactManager() {
        if (mContactManager == null) {
            mContactManager = new DbContactManager();
        }
        return mContactManager;
    }

    public synchronized DbSingleMessageManager getSingleMessageManager() {
        if (mSingleMessageManager == null) {
            mSingleMessageManager = new DbSingleMessageManager();
        }
        return mSingleMessageManager;
    }

    public synchronized DbGroupMessageManager getGroupMessageManager() {
        if (mGroupMessageManager == null) {
            mGroupMessageManager = new DbGroupMessageManager();
        }
        return mGroupMessageManager;
    }

    public synchronized DbDealMessageManager getDealMessageManager() {
        if (mDealMessageManager == null) {
            mDealMessageManager = new DbDealMessageManager();
        }
        return mDealMessageManager;
    }

    public synchronized DbConversationManager getConversationManager() {
        if (mConversationManager == null) {
            mConversationManager = new DbConversationManager();
        }
        return mConversationManager;
    }

    public synchronized DbVoteManager getVoteManager() {
        if (mVoteManager == null) {
            mVoteManager = new DbVoteManager();
        }
        return mVoteManager;
    }

    public synchronized DbSmallAppManager getDbSmallAppManager() {
        if (mDbSmallAppManager == null) {
            mDbSmallAppManager = new DbSmallAppManager();
        }
        return mDbSmallAppManager;
    }

    public synchronized DbPersonalRemarkManager getDbPersonalRemarkManager() {
        if (mDbPersonalRemarkManager == null) {
            mDbPersonalRemarkManager = new DbPersonalRemarkManager();
        }
        return mDbPersonalRemarkManager;
    }

    /**
     * The last create-once getter; its manager lives as long as this singleton, because the static
     * instance is never cleared.
     */
    public synchronized DbSignManager getDbSignManager() {
        if (mDbSignManager == null) {
            mDbSignManager = new DbSignManager();
        }
        return mDbSignManager;
    }
}
