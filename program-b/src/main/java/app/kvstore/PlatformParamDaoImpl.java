package app.kvstore;

import android.database.Cursor;
import android.os.CancellationSignal;

import c.u.a0;
import c.u.c1.b;
import c.u.c1.c_2;
import c.u.e0;
import c.u.f0;
import c.u.s0;
import c.u.v0;
import c.u.y0;
import c.w.a.j_2;

import g.y.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the platform_params table, which holds string key/value rows. Every operation
 * runs through a0 with a continuation, so callers receive the result asynchronously rather than as
 * a return value.
 */
public final class PlatformParamDaoImpl implements EntityDao {
    public final s0 __db;
    public final y0 __preparedStmtOfDeleteAll;
    public final y0 __preparedStmtOfDeleteByKey;
    public final f0<DbEntity> __upsertionAdapterOfDbEntity;

    public PlatformParamDaoImpl(s0 __db) {
        this.__db = __db;
        this.__upsertionAdapterOfDbEntity = new f0<DbEntity>(__db) {
            @Override // c.u.f0
            public void g(j_2 statement, DbEntity entity) {
                // A null key or value is bound as SQL NULL, because bindString is not given nulls
                // here.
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
            public String d() {
                // INSERT OR REPLACE makes this an upsert. A row whose key collides with an
                // existing one replaces it instead of failing, so writing the same key twice
                // leaves a single row.
                return "INSERT OR REPLACE INTO `platform_params` (`key`,`value`) VALUES (?,?)";
            }
        };
        // The deletion adapter is built but never kept
        new e0<DbEntity>(__db) {
            @Override // c.u.e0, c.u.y0
            public String d() {
                return "DELETE FROM `platform_params` WHERE `key` = ?";
            }
        };
        // Prepared statements are reused: a() acquires one and f() must hand it back in a finally
        // block, or later calls cannot reuse it.
        this.__preparedStmtOfDeleteByKey = new y0(__db) {
            @Override // c.u.y0
            public String d() {
                return "DELETE FROM platform_params WHERE `key` = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new y0(__db) {
            @Override // c.u.y0
            public String d() {
                return "DELETE FROM platform_params";
            }
        };
    }

    @Override
    public Object deleteAll(d_2<? super Integer> continuation) {
        // The true flag marks this call as running inside a transaction. The body also opens its
        // own transaction with c(), marks it successful with A(), and ends it with g().
        return a0.b(__db, true, new Callable<Integer>() {
            public Integer call() throws Exception {
                j_2 _stmt = __preparedStmtOfDeleteAll.a();
                __db.c();
                try {
                    // The return value is the number of rows removed, and it is 0 when the table
                    // is already empty.
                    Integer integer = _stmt.executeUpdateDelete();
                    // The transaction is marked successful only after the delete has run. If
                    // executeUpdateDelete throws, g() ends the transaction without that mark.
                    __db.A();
                    return integer;
                } finally {
                    __db.g();
                    __preparedStmtOfDeleteAll.f(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByKey(final String key, d_2<? super Integer> continuation) {
        return a0.b(__db, true, new Callable<Integer>() {
            public Integer call() throws Exception {
                j_2 _stmt = __preparedStmtOfDeleteByKey.a();
                String str = key;
                // With a null key the bound value is NULL, and "key = NULL" matches no row, so the
                // result is 0.
                if (str == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, str);
                }
                __db.c();
                try {
                    Integer integer = _stmt.executeUpdateDelete();
                    __db.A();
                    return integer;
                } finally {
                    __db.g();
                    __preparedStmtOfDeleteByKey.f(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object findAll(d_2<? super List<DbEntity>> continuation) {
        final v0 _statement = v0.c("select * from platform_params", 0);
        final CancellationSignal _cancellationSignal = c_2.a();
        // A read-only query that is handed a cancellation signal, so the caller can cancel it
        // before it completes.
        return a0.a(__db, false, _cancellationSignal, new Callable<List<DbEntity>>() {
            public List<DbEntity> call() throws Exception {
                Cursor _cursor = c_2.c(__db, _statement, false, null);
                try {
                    int _cursorIndexOfKey = b.e(_cursor, "key");
                    int _cursorIndexOfValue = b.e(_cursor, "value");
                    // The list is presized to the row count. An empty table gives an empty list,
                    // never null.
                    List<DbEntity> _result = new ArrayList<>(_cursor.getCount());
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
                        _result.add( new DbEntity(_tmpKey, _tmpValue));
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the statement released even if reading fails
                    // partway through.
                    _cursor.close();
                    _statement.j();
                }
            }
        }, continuation);
    }

    @Override
    public Object findByKey(String key, d_2<? super DbEntity> continuation) {
        // LIMIT 1 means at most one row is read, even if duplicate keys ever existed.
        final v0 _statement = v0.c("SELECT * FROM platform_params WHERE `key` =? LIMIT 1", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        final CancellationSignal _cancellationSignal = c_2.a();
        return a0.a(__db, false, _cancellationSignal, new Callable<DbEntity>() {
            public DbEntity call() throws Exception {
                Cursor _cursor = c_2.c(__db, _statement, false, null);
                try {
                    int _cursorIndexOfKey = b.e(_cursor, "key");
                    int _cursorIndexOfValue = b.e(_cursor, "value");
                    // When no row matches, the result stays null, so callers must handle null.
                    DbEntity _result = null;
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
                        _result = new DbEntity(_tmpKey, _tmpValue);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.j();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<DbEntity> entities, d_2<? super g.t> continuation) {
        return a0.b(__db, true, new Callable<g.t>() {
            public g.t call() throws Exception {
                __db.c();
                try {
                    // All entities are written in one transaction, so a failure on any entity
                    // rolls back the whole batch.
                    __upsertionAdapterOfDbEntity.h(entities);
                    __db.A();
                    return g.t.a;
                } finally {
                    __db.g();
                }
            }
        }, continuation);
    }

    @Override
    public Object upsert(final DbEntity entity, d_2<? super g.t> continuation) {
        return a0.b(__db, true, new Callable<g.t>() {
            public g.t call() throws Exception {
                __db.c();
                try {
                    __upsertionAdapterOfDbEntity.i(entity);
                    __db.A();
                    return g.t.a;
                } finally {
                    __db.g();
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
