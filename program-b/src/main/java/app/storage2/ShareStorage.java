/*
 * Gives static access to the shared database through one KeyValueStore made when the class loads.
 * Imported platform parameters go into the platform_params table and are read with getShared.
 * putShared, removeShared and getUserString use a per-user table named share_storage_ plus the
 * hash of the sanitized login id, created on first use. Table names are loaded from sqlite_master
 * on the first lookup and cached in the static list after that.
 */
package app.storage2;

import android.database.Cursor;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.crypto.CryptoUtil;
import app.service2.ServiceLocator;

import io.reactivex.Observable;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用共享存储
 */
public class ShareStorage {

    public static KeyValueStore store;
    public static List<String> tableNames;

    static {
        // Loading this class opens or creates the shared database helper.
        ShareDbHelper shareDbHelper = ShareDbHelper.getInstance();
        store = new KeyValueStore(shareDbHelper);
    }

    public static List<String> getTableNames() {
        // Filled once. getUserTable adds the tables it creates, so the list stays current without
        // querying again.
        if (tableNames == null) {
            tableNames = new ArrayList<>();
            SQLiteDatabase database = store.getDatabase();
            Cursor cursor = database.rawQuery("select name from sqlite_master where type='table' order by name", null);
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(0);
                tableNames.add(tableName);
            }
            cursor.close();
        }

        return tableNames;
    }

    /**
     * 共享数据
     */
    public static String getShared(String key) {
        return store.getString(ShareDbHelper.platformTable, key);
    }

    /**
     * 用户存储
     */
    public static String getUserString(String key) {
        return store.getString(getUserTable(), key);
    }

    /**
     * 表名
     */
    public static String getUserTable() {
        String user = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        if (TextUtils.isEmpty(user)) {
            user = "no_user";
        } else {
            // Uses the same sanitizing and hashing as AppStorage, so a user's table here differs
            // only by its prefix.
            user = AppStorage.sanitize(user);
        }
        String userhash = CryptoUtil.hashBytes(user.getBytes()).toLowerCase();

        // 不存在便创建
        String name = ShareDbHelper.storagePrefix + userhash;
        List<String> tables = getTableNames();
        if (!tables.contains(name)) {
            SQLiteDatabase database = store.getDatabase();
            database.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (key TEXT NOT NULL PRIMARY KEY,value BLOB)");
            tables.add(name);
        }

        return name;
    }

    /**
     * 外部存储删除
     */
    public static void removeShared(String key) {
        store.deleteKey(getUserTable(), key);
    }

    /**
     * 导入平台参数
     */
    public static void importParams(JsonObject json) {
        // Runs on the I/O scheduler, so this method returns before any write happens.
        Observable
                .just(json)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(jsonObject -> {
                    // 清空后写入以ejs_开头的参数（去掉前缀）
                    store.deleteAll(ShareDbHelper.platformTable);

                    // Keys must start with ejs_ and have something after it. "ejs_theme" is stored
                    // as "theme", while "ejs_" alone and "theme" are dropped.
                    List<Map.Entry<String, JsonElement>> entries = CollectionsKt.filter(jsonObject.entrySet(),
                            (t) -> {
                                String key = t.getKey();
                                return !TextUtils.isEmpty(key) && key.startsWith("ejs_") && key.length() > 4;
                            }
                    );
                    for (Map.Entry<String, JsonElement> entry : entries) {
                        String key = entry.getKey();
                        key = key.substring(4);
                        // A value Gson cannot read as a string throws here, which stops the
                        // remaining writes after the table was already cleared. The error handler
                        // only prints it.
                        store.putString(ShareDbHelper.platformTable, key, entry.getValue().getAsString());
                    }
                }, Throwable::printStackTrace);

    }

    /**
     * 外部存储
     */
    public static void putShared(String key, String value) {
        // Writes to the current user's table, not to the platform table that getShared reads.
        store.putString(getUserTable(), key, value);
    }
}
