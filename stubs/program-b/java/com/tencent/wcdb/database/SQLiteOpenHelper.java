// Stand-in for WCDB (com.tencent.wcdb:wcdb-android): the served library is SQLCipher in a native
// library (libwcdb.so) that cannot load on the host JVM under Robolectric. The helper program B
// extends, over the platform's android.database.sqlite.SQLiteOpenHelper; the password is not used
// (the database file is not encrypted here).
package com.tencent.wcdb.database;

import android.content.Context;

import com.tencent.wcdb.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper platform;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, byte[] password,
                            SQLiteDatabase.CursorFactory factory, int version,
                            DatabaseErrorHandler errorHandler) {
        platform = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (database == null || database.platform != db) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }

    public SQLiteDatabase getWritableDatabase() {
        return wrap(platform.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(platform.getReadableDatabase());
    }

    public synchronized void close() {
        platform.close();
        database = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
