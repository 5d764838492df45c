/*
 * Opens one fixed-name encrypted WCDB database shared by all apps and creates a single helper on
 * first use. The password is computed once in the static initializer, and each new database gets a
 * platform_params table.
 */
package app.storage2;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import app.common.AppContext;
import app.crypto.CryptoUtil;
import app.crypto.KeyProvider;

/**
 * 应用数据共享Helper，有固定name
 */
public class ShareDbHelper extends SQLiteOpenHelper {

    public static String platformTable = "platform_params";
    public static String storagePrefix = "share_storage_";
    public static String key;
    public static int version = 1;
    public static ShareDbHelper instance;

    static {
        String text = KeyProvider.getSqliteKey() + "acme_midevik_share_storage";
        // Here the whole text is lowercased before hashing, whereas AppDbHelper lowercases only
        // the provider key.
        key = CryptoUtil.hashString(text.toLowerCase());
    }

    public ShareDbHelper(Context context) {
        super(context, getDbName(), key.getBytes(), null, version, null);
    }

    public static String getDbName() {
        return "epoint_MIDEVIK_share.db";
    }

    /**
     * 获取实例
     */
    public static ShareDbHelper getInstance() {
        // The second test under the lock stops two threads from creating separate helpers.
        if (instance == null) {
            synchronized (ShareDbHelper.class) {
                if (instance == null) {
                    instance = new ShareDbHelper(AppContext.getApplication());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + platformTable + " (key TEXT NOT NULL PRIMARY KEY,value BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
