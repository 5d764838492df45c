/*
 * Room database implementation for a single platform_params key-value table at schema version 1.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and validates that table
 * and forwards create, open and destructive-migration events to the registered callbacks. The
 * invalidation tracker watches the same table, and getDao lazily creates one PlatformParamDaoImpl
 * bound to this database. clearAllTables empties the table and then compacts the file.
 */
package com.quaralia.ec.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.kvstore.EntityDao;
import app.kvstore.PlatformParamDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database class Room's annotation processor makes for ECDatabase (Room.databaseBuilder looks it
 * up by this name), written in the generated shape: one table, platform_params, served by the DAO
 * implementation the code ships (PlatformParamDaoImpl).
 */
public final class ECDatabase_Impl extends ECDatabase {
    /**
     * Volatile so that the double-checked creation in getDao hands a fully built DAO to other
     * threads.
     */
    private volatile EntityDao _entityDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // key is the non-null primary key, so there is at most one row per key; value may
                // be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `platform_params` (`key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash stored here is compared with the one passed to RoomOpenHelper,
                // so the two strings must stay equal.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c1e2a4f0d5b4e4a9a7f3c2b1d0e9f87')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the data table is dropped, and the callbacks are told that the migration
                // was destructive.
                _db.execSQL("DROP TABLE IF EXISTS `platform_params`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened database is stored and the invalidation tracker is set up on it
                // before user callbacks run.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected shape: key is TEXT, not null, at primary-key position 1; value is TEXT
                // and nullable, with 0 meaning it is not part of the key; there are no foreign
                // keys or indices.
                final HashMap<String, TableInfo.Column> _columnsPlatformParams = new HashMap<String, TableInfo.Column>(2);
                _columnsPlatformParams.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsPlatformParams.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlatformParams = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlatformParams = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPlatformParams = new TableInfo("platform_params", _columnsPlatformParams, _foreignKeysPlatformParams, _indicesPlatformParams);
                final TableInfo _existingPlatformParams = TableInfo.read(_db, "platform_params");
                // Any difference, for example value declared NOT NULL on disk, fails validation,
                // and the message shows both shapes.
                if (!_infoPlatformParams.equals(_existingPlatformParams)) {
                    return new RoomOpenHelper.ValidationResult(false, "platform_params(app.kvstore.ECDbEntity).\n"
                            + " Expected:\n" + _infoPlatformParams + "\n"
                            + " Found:\n" + _existingPlatformParams);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6c1e2a4f0d5b4e4a9a7f3c2b1d0e9f87", "b5d1f0a2c6e94c3f8e7d2a1b0c9f8e76");
        // The database file name comes from the builder configuration, and the factory supplied
        // there opens it.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only platform_params is tracked; there are no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "platform_params");
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread unless main-thread queries were allowed in the builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction; if it throws, endTransaction without
            // setTransactionSuccessful rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `platform_params`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint and then VACUUM reclaim space.
            // VACUUM is skipped while an outer transaction is still open, because SQLite does not
            // allow it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The converters the DAO needs are taken from the DAO implementation itself.
        _typeConvertersMap.put(EntityDao.class, PlatformParamDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public EntityDao getDao() {
        // Fast path without locking once the DAO exists; the synchronized block checks again, so
        // concurrent first calls build only one.
        if (_entityDao != null) {
            return _entityDao;
        }
        synchronized (this) {
            if (_entityDao == null) {
                _entityDao = new PlatformParamDaoImpl(this);
            }
            return _entityDao;
        }
    }
}
