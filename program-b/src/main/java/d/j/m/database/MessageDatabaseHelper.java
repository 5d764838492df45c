/*
 * Opens an encrypted SQLite database for the message table, with one file per login id, through a
 * lazily created singleton. The file name is a fixed prefix plus the user name, and the key is
 * derived once when the class loads. onCreate either imports a legacy file for the same user or
 * creates Frame_Message, and onUpgrade simply runs onCreate again. closeDatabase clears both
 * instance and userName, so the next getInstance opens the database for whoever is logged in then.
 */
package d.j.m.database;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import app.common.AppContext;
import app.crypto.CryptoUtil;
import app.crypto.KeyProvider;
import app.logging.Logger;
import app.service2.ServiceLocator;

import java.io.File;

public class MessageDatabaseHelper extends SQLiteOpenHelper {

    public Context context;
    /**
     * If this number is raised, the helper calls onUpgrade, which only re-runs onCreate.
     */
    public static int DB_VERSION = 1;

    public static MessageDatabaseHelper instance;
    /**
     * closeDatabase sets this to null, and TextUtils.isEmpty treats null as empty, so getInstance
     * fetches the login id again.
     */
    public static String userName = "";

    public static String LEGACY_DB_NAME = "epointV7message";
    public static String DB_NAME_PREFIX = "epointmessagev8";
    /**
     * Computed once when the class loads, and its bytes are given to the helper as the database
     * key.
     */
    public static String dbKey = CryptoUtil.derive(KeyProvider.getSqliteKey().toLowerCase() + "messagev8");

    public MessageDatabaseHelper(Context context, String userName) {
        // For login id "u1" the file is named DB_NAME_PREFIX + "_u1".
        super(context, DB_NAME_PREFIX + "_" + userName, dbKey.getBytes(), null, DB_VERSION, null);
        this.context = context;
    }

    public static void closeDatabase() {
        if (instance != null) {
            instance.close();
            userName = null;
            instance = null;
        }
    }

    public static MessageDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (MessageDatabaseHelper.class) {
                if (instance == null) {
                    // The login id is read only when no user name is stored. If it is still empty,
                    // null is returned and nothing is cached, so a later call tries again.
                    if (TextUtils.isEmpty(userName)) {
                        userName = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                    }
                    if (TextUtils.isEmpty(userName)) {
                        Logger.logDebug(() -> "用户名获取失败，私有数据库初始化失败!如果想要共享私有数据库请先调用sharePersonalDb().");
                        return null;
                    }
                    instance = new MessageDatabaseHelper(AppContext.getApplication(), userName);
                }
            }
        }
        return instance;
    }

    // 将旧版数据库的数据导入当前数据库，随后删除旧文件
    public final void migrateLegacyDatabase(File file, SQLiteDatabase db) {
        // onCreate runs inside the helper's transaction, and SQLite refuses ATTACH inside a
        // transaction. So it is ended here, and a new one is opened at the end for the helper to
        // close.
        db.endTransaction();
        // The file path is escaped as an SQL string literal before it goes into the ATTACH
        // statement.
        db.execSQL(String.format("ATTACH DATABASE %s AS old KEY '';", DatabaseUtils.sqlEscapeString(file.getPath())));
        db.beginTransaction();
        // sqlcipher_export copies the schema and rows of the attached database into main, in its
        // own transaction committed just below.
        DatabaseUtils.stringForQuery(db, "SELECT sqlcipher_export('main', 'old');", null);
        db.setTransactionSuccessful();
        db.endTransaction();
        DatabaseUtils.longForQuery(db, "PRAGMA old.user_version;", null);
        db.execSQL("DETACH DATABASE old;");
        // Whether the old file is deleted is only logged, and the migration carries on either way.
        if (file.delete()) {
            Logger.logDebug(() -> "旧数据库文件删除成功");
        } else {
            Logger.logDebug(() -> "旧数据库文件删除失败");
        }
        // Reopens a transaction because the helper ends one after onCreate returns.
        db.beginTransaction();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        File file = context.getDatabasePath(LEGACY_DB_NAME + "_" + userName);
        if (file.exists()) {
            migrateLegacyDatabase(file, db);
        } else {
            // IsTop, Tips and IsNotify are TEXT, which is why MessageDao checks their text before
            // calling getInt.
            db.execSQL("CREATE TABLE IF NOT EXISTS Frame_Message (RowId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,MessageId TEXT,TypeId TEXT,TypeName TEXT,ModuleId TEXT,PushInfo TEXT,Sendtime TEXT,FromUsername TEXT,IsTop TEXT,Tips TEXT,IsShow TEXT,IsNotify TEXT,TopTime TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // CREATE TABLE IF NOT EXISTS keeps an existing table as it is. If a legacy file still
        // exists, it is imported again.
        onCreate(db);
    }
}
