/*
 * Opens one encrypted WCDB database per storage name and caches its helper in a static map.
 * getInstance turns the name into a file name, derives the password from it through buildKey and
 * builds the helper once per name under a class lock. Each new database gets a platform_params
 * key/value table.
 */
package app.storage2;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import app.common.AppContext;
import app.crypto.CryptoUtil;
import app.crypto.KeyProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用存储数据帮助类，以AppID唯一区分
 */
public class AppDbHelper extends SQLiteOpenHelper {

    public static String platformTable = "platform_params";
    public static String storagePrefix = "private_storage_";
    public static Map<String, AppDbHelper> instances = new HashMap<>();
    public static int version = 1;

    public AppDbHelper(Context context, String name, String key) {
        // The hex hash from buildKey is passed as raw bytes and used as the database password.
        super(context, name, key.getBytes(), null, version, null);
    }

    /**
     * 获取实例
     */
    public static AppDbHelper getInstance(String appid) {
        // AppStorage passes its cache key here, so debug and release data end up in different
        // files.
        String name = buildDbName(appid);

        AppDbHelper helper = instances.get(name);
        if (helper == null) {
            synchronized (AppDbHelper.class) {
                // Checked again under the lock, so two threads cannot both create a helper for the
                // same name.
                helper = instances.get(name);
                if (helper == null) {
                    String key = buildKey(name);
                    helper = new AppDbHelper(AppContext.getApplication(), name, key);
                    instances.put(name, helper);
                }
            }
        }
        return helper;
    }

    /**
     * 数据库名
     */
    public static String buildDbName(String appid) {
        // The file name embeds the cache key, so "demo.debug" maps to epoint_MIDEVIK_demo.debug.db.
        return String.format("epoint_MIDEVIK_%s.db", appid);
    }

    /**
     * 数据库密钥
     */
    public static String buildKey(String dbName) {
        // Only the provider key is lowercased. dbName keeps its case, so names that differ only in
        // case get different keys.
        String text = KeyProvider.getSqliteKey().toLowerCase() + "acme_midevik_protected_" + dbName + "_storage";
        String sha256 = CryptoUtil.hashString(text);

        return sha256;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + platformTable + " (key TEXT NOT NULL PRIMARY KEY,value BLOB)");
    }

    /**
     * Does nothing, so raising version leaves the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
