/*
 * Room data access for the platform_params table, a store of string key/value pairs. The
 * constructor prepares reusable statements and an insert adapter against one RoomDatabase. Each
 * query method wraps its work in a Callable and hands it to CoroutinesRoom.execute, which runs it
 * for the coroutine and delivers the result through the given continuation. Writes run inside a
 * database transaction that is committed only if the statement completes. Each statement or cursor
 * the callables use is released in a finally block, even when the query throws.
 */
package app.kvstore;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlatformParamDaoImpl implements EntityDao {
    /**
     * Shared database handle used by every statement, adapter and transaction in this class.
     */
    public final RoomDatabase __db;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByKey;
    /**
     * Inserts with INSERT OR REPLACE, so writing an entity that conflicts with an existing row on
     * a unique constraint replaces that row instead of failing.
     */
    public final EntityInsertionAdapter<ECDbEntity> __upsertionAdapterOfDbEntity;

    public PlatformParamDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__upsertionAdapterOfDbEntity = new EntityInsertionAdapter<ECDbEntity>(__db) {
            @Override // c.u.f0
            public void bind(SupportSQLiteStatement statement, ECDbEntity entity) {
                // Positions 1 and 2 match the key and value placeholders in createQuery. Null
                // fields are bound as SQL NULL rather than passed to bindString.
                if (entity.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getKey());
                }
                if (entity.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getValue());
                }
            }

            @Override // c.u.y0
            public String createQuery() {
                return "INSERT OR REPLACE INTO `platform_params` (`key`,`value`) VALUES (?,?)";
            }
        };
        // The deletion adapter is built but never kept
        new EntityDeletionOrUpdateAdapter<ECDbEntity>(__db) {
            @Override // c.u.e0, c.u.y0
            public String createQuery() {
                return "DELETE FROM `platform_params` WHERE `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ECDbEntity entity) {
                if (entity.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getKey());
                }
            }
        };
        // SharedSQLiteStatement compiles the statement once and hands the same instance out
        // through acquire. It must go back through release before another caller can reuse it.
        this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
            @Override // c.u.y0
            public String createQuery() {
                return "DELETE FROM platform_params WHERE `key` = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override // c.u.y0
            public String createQuery() {
                return "DELETE FROM platform_params";
            }
        };
    }

    /**
     * Returns the number of rows deleted, as reported by executeUpdateDelete; on an empty table
     * that is 0.
     */
    @Override
    public Object deleteAll(Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            public Integer call() throws Exception {
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    Integer integer = _stmt.executeUpdateDelete();
                    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                    // endTransaction in the finally block rolls the deletion back.
                    __db.setTransactionSuccessful();
                    return integer;
                } finally {
                    // The transaction is ended before the statement is released, and both happen
                    // even on failure.
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * The key is bound inside the callable because the shared statement is only acquired there. A
     * null key binds NULL, and since key = NULL is never true in SQL, that call deletes nothing
     * and returns 0.
     */
    @Override
    public Object deleteByKey(final String key, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            public Integer call() throws Exception {
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
                if (key == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, key);
                }
                __db.beginTransaction();
                try {
                    Integer integer = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return integer;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteByKey.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * The query object is acquired before execute and released in the callable's finally block, so
     * it serves a single run.
     */
    @Override
    public Object findAll(Continuation<? super List<ECDbEntity>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from platform_params", 0);
        // The cancellation signal lets CoroutinesRoom abort the running query when the calling
        // coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false means no transaction is opened for this read.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ECDbEntity>>() {
            public List<ECDbEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // getColumnIndexOrThrow throws if the result lacks a key or value column,
                    // before any row is read.
                    int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                    int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    // Sizing the list by the cursor's row count avoids regrowth. With no rows the
                    // method returns an empty list, never null.
                    List<ECDbEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpKey;
                        if (_cursor.isNull(_cursorIndexOfKey)) {
                            _tmpKey = null;
                        } else {
                            _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        }
                        String _tmpValue;
                        if (_cursor.isNull(_cursorIndexOfValue)) {
                            _tmpValue = null;
                        } else {
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        }
                        _result.add( new ECDbEntity(_tmpKey, _tmpValue));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns the row whose key equals the argument, or null when none matches. A null key binds
     * NULL and so also returns null. Example: with rows ("a","1") and ("b","2"), findByKey("b")
     * yields an entity with key "b" and value "2".
     */
    @Override
    public Object findByKey(String key, Continuation<? super ECDbEntity> continuation) {
        // The second argument is the number of bind arguments, matching the single placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM platform_params WHERE `key` =? LIMIT 1", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ECDbEntity>() {
            public ECDbEntity call() throws Exception {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                    int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    ECDbEntity _result = null;
                    // LIMIT 1 allows at most one row; moveToFirst returns false for an empty
                    // result, leaving _result null.
                    if (_cursor.moveToFirst()) {
                        String _tmpKey;
                        if (_cursor.isNull(_cursorIndexOfKey)) {
                            _tmpKey = null;
                        } else {
                            _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        }
                        String _tmpValue;
                        if (_cursor.isNull(_cursorIndexOfValue)) {
                            _tmpValue = null;
                        } else {
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        }
                        _result = new ECDbEntity(_tmpKey, _tmpValue);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * All entities are inserted in one transaction, so a failure on any one rolls back the whole
     * batch. An empty list commits without changes.
     */
    @Override
    public Object insertAll(final List<ECDbEntity> entities, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
            public kotlin.Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __upsertionAdapterOfDbEntity.insert(entities);
                    __db.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * A single entity goes through the same replace-on-conflict adapter, which is what makes this
     * an upsert.
     */
    @Override
    public Object upsert(final ECDbEntity entity, Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<kotlin.Unit>() {
            public kotlin.Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __upsertionAdapterOfDbEntity.insert(entity);
                    __db.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * No type converters are needed because both columns map to String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
