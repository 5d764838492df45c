/*
 * Opens one encrypted WCDB database per logged-in user, with a key derived by hashing the app's
 * SQLite key. The helper is kept as a lazily created singleton that MessageDao uses for every
 * query. closeDatabase drops both the instance and the cached user id, so the next getInstance
 * reads the current login id again.
 */
package app.message.db;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import app.crypto.CryptoUtil;
import app.crypto.KeyProvider;
import app.logging.Logger;
import app.provider.ApplicationProvider;
import app.service2.ServiceLocator;

public class MessageDbHelper extends SQLiteOpenHelper {
    public static int DB_VERSION = 1;

    /**
     * Computed once when the class loads, so every user's database shares this key.
     */
    public static String dbKey = CryptoUtil.hash(KeyProvider.getSqliteKey().toLowerCase() + "messagev8");

    public static String userId = "";
    public static MessageDbHelper instance;

    public MessageDbHelper(Context context, String userId) {
        super(context, "epointmessage_" + userId, dbKey.getBytes(), null, DB_VERSION, null);
    }

    public static synchronized void closeDatabase() {
        if (instance != null) {
            instance.close();
            userId = null;
            instance = null;
        }
    }

    public static synchronized MessageDbHelper getInstance() {
        if (instance == null) {
            // A null user id left by closeDatabase also counts as empty here.
            if (TextUtils.isEmpty(userId)) {
                userId = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
            }
            if (TextUtils.isEmpty(userId)) {
                Logger.logDebug(() -> "用户名获取失败，私有数据库初始化失败!如果想要共享私有数据库请先调用sharePersonalDb().");
                // Callers get null when no login id is available.
                return null;
            }

            instance = new MessageDbHelper(ApplicationProvider.getApplication(), userId);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so numbers and flags are stored as strings.
        String createFrameMessage = "CREATE TABLE IF NOT EXISTS Frame_Message " +
                "(" +
                "RowId TEXT NOT NULL PRIMARY KEY," +
                "msgId TEXT," +
                "emsgtype TEXT," +
                "isTop TEXT," +
                "isBlocked TEXT," +
                "imtype TEXT," +
                "msgType TEXT," +
                "msgTitle TEXT," +
                "msgContent TEXT," +
                "msgDateTime TEXT," +
                "msgDateTimeAfterParsed TEXT," +
                "iconUrl TEXT," +
                "tips TEXT," +
                "status TEXT," +
                "fromusername TEXT," +
                "moduleguid TEXT," +
                "typeid TEXT," +
                "typename TEXT," +
                "updatemode TEXT" +
                ")";
        db.execSQL(createFrameMessage);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Recreating with IF NOT EXISTS leaves an existing table and its columns unchanged on
        // upgrade.
        onCreate(db);
    }
}
