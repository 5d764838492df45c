/*
 * Opens the app's encrypted WCDB SQLite database through a lazily created singleton. On first
 * creation it either copies a legacy database file into the new one with sqlcipher_export and
 * deletes that file, or creates the crash log, key-value and search-record tables. An upgrade
 * reruns the same creation path.
 */
package app.storage;

import android.content.Context;

import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import app.common.AppContext;
import app.crypto.CryptoUtil;
import app.crypto.KeyProvider;
import app.logging.Logger;

import java.io.File;

public class FrameDatabase extends SQLiteOpenHelper {
    //v8版本的数据库名，以前的版本名为epointbaseframeV7
    public static String dbName = "epointbaseframev8";
    public static int version = 1;
    public static FrameDatabase instance;
    public Context context;
    /**
     * Derived once when the class loads from KeyProvider's SQLite key, lower-cased, plus a fixed
     * suffix; its bytes become the open helper's encryption key.
     */
    public static String dbKey = CryptoUtil.encodeKey(KeyProvider.getSqliteKey().toLowerCase() + "baseframev8");
    public static String legacyDbName = "epointbaseframeV7";

    public FrameDatabase(Context context) {
        super(context, dbName, dbKey.getBytes(), null, version, null);
        this.context = context;
    }

    /**
     * Double-checked locking builds one helper from the application context; later calls return
     * the same instance.
     */
    public static FrameDatabase getInstance() {
        if (instance == null) {
            synchronized (FrameDatabase.class) {
                if (instance == null) {
                    instance = new FrameDatabase(AppContext.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * 清理所有key value数据
     */
    public void clearKeyValues() {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            // A null where clause deletes every row of the table.
            db.delete("Frame_KeyValue", null, null);
        }
    }

    /**
     * 数据库首次创建时迁移旧数据库，没有旧数据库时建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        File legacyFile = context.getDatabasePath(legacyDbName);
        if (legacyFile.exists()) {
            migrateLegacyDatabase(legacyFile, db);
        } else {
            //崩溃日志表
            db.execSQL("CREATE TABLE IF NOT EXISTS Frame_CrashLog (DateTime TEXT NOT NULL PRIMARY KEY,ErrorText TEXT)");
            //存一些配置相关的kv
            db.execSQL("CREATE TABLE IF NOT EXISTS Frame_KeyValue (Key TEXT NOT NULL PRIMARY KEY,Value BLOB)");
            // 搜索历史关键字表
            db.execSQL("CREATE TABLE IF NOT EXISTS Frame_SearchRecord (RowId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,Ownerid TEXT ,Keyword TEXT NOT NULL ,SearchTime TEXT,SearchType TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With IF NOT EXISTS, tables that already exist are left as they are; if the legacy file
        // is still present its migration runs again instead.
        onCreate(db);
    }

    /**
     * 从旧数据库文件迁移数据到当前数据库，并删除旧数据库文件
     */
    public final void migrateLegacyDatabase(File legacyFile, SQLiteDatabase db) {
        // 先结束当前事务
        db.endTransaction();
        // ATTACH cannot run while a transaction is open, which is why the helper's transaction is
        // ended first; the path is quoted with sqlEscapeString.
        db.execSQL(String.format("ATTACH DATABASE %s AS old KEY '';", DatabaseUtils.sqlEscapeString(legacyFile.getPath())));
        // 在事务中导出
        db.beginTransaction();
        DatabaseUtils.stringForQuery(db, "SELECT sqlcipher_export('main', 'old');", null);
        db.setTransactionSuccessful();
        db.endTransaction();
        // 分离并删除旧数据库
        db.execSQL("DETACH DATABASE old;");
        if (legacyFile.delete()) {
            Logger.logDebug(() -> "旧数据库文件删除成功");
        } else {
            Logger.logDebug(() -> "旧数据库文件删除失败");
        }
        // 由于这时已经结束了事务，需要重新打开事务
        db.beginTransaction();
    }
}
