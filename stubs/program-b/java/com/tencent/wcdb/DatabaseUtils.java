// Stand-in for WCDB (com.tencent.wcdb:wcdb-android), whose native library cannot load on the host
// JVM under Robolectric: the helpers program B calls, over android.database.DatabaseUtils and the
// stand-in SQLiteDatabase.
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public class DatabaseUtils {

    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }

    public static long longForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        try (Cursor cursor = db.rawQuery(query, selectionArgs)) {
            if (!cursor.moveToFirst()) {
                throw new android.database.sqlite.SQLiteDoneException();
            }
            return cursor.getLong(0);
        }
    }

    public static String stringForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        try (Cursor cursor = db.rawQuery(query, selectionArgs)) {
            if (!cursor.moveToFirst()) {
                throw new android.database.sqlite.SQLiteDoneException();
            }
            return cursor.getString(0);
        }
    }
}
