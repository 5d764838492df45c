/*
 * Stores per-app, per-user strings in that app's encrypted database, with one instance for each
 * app id and debug flag. The constructor opens the database through AppDbHelper and loads the
 * existing table names. getTableName then maps the current login id to a table named
 * private_storage_ plus a hash and creates it on first use, so every user-data read and write goes
 * to the logged-in user's table. Platform parameters live in the separate platform_params table,
 * shared by all users of that app. App metadata is kept as JSON under the midevik_info key and
 * read back as one of two bean types.
 */
package app.storage2;

import android.database.Cursor;
import android.text.TextUtils;

import com.quaralia.ejs.midevik.bean.Epth5CardDetailBean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.crypto.CryptoUtil;
import app.service2.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用内部存储
 */
public class AppStorage {

    /**
     * Keyed by getCacheKey and guarded because getInstance is synchronized.
     */
    public static Map<String, AppStorage> instances = new HashMap<>();
    // 用户名特殊字符
    public static Pattern sanitizePattern = null;
    public static Gson gson = new Gson();

    public final KeyValueStore store;
    // 已有表名
    public final List<String> tables = new ArrayList<>();

    public AppStorage(String appid, boolean isDebug) {
        String name = getCacheKey(appid, isDebug);
        AppDbHelper helper = AppDbHelper.getInstance(name);
        store = new KeyValueStore(helper);

        // Seeds tables, so getTableName skips CREATE for tables already in the file.
        loadTableNames(store);
    }

    /**
     * 获取应用存储实例
     */
    public static synchronized AppStorage getInstance(String appid, boolean isDebug) {
        String name = getCacheKey(appid, isDebug);
        AppStorage storage = instances.get(name);
        if (storage == null) {
            storage = new AppStorage(appid, isDebug);
            instances.put(name, storage);
        }

        return storage;
    }

    /**
     * 获取缓存key
     */
    public static String getCacheKey(String appid, boolean isDebug) {
        // For example, "demo" gives "demo.debug" with debug and "demo" without it.
        String name = appid + (isDebug ? ".debug" : "");
        return name;
    }

    /**
     * 将特殊字符替换为$
     */
    public static String sanitize(String text) {
        if (sanitizePattern == null) {
            // Compiled on the first call. Both ASCII and full-width punctuation map to $.
            sanitizePattern = Pattern.compile("[`~!@#%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]");
        }

        // quoteReplacement is needed because a bare $ starts a group reference in a replacement
        // string. For example, "li.ming@x" becomes "li$ming$x".
        return sanitizePattern.matcher(text)
                .replaceAll(Matcher.quoteReplacement("$"))
                .trim();
    }

    /**
     * 保存元数据
     */
    public static void saveDetail(IEpth5DetailBean detail, boolean isDebug) {
        if (detail != null) {
            AppStorage storage = getInstance(detail.getAppid(), isDebug);
            // Stored in the current user's table of that app, because putString resolves the table
            // at call time.
            storage.putString("midevik_info", gson.toJson(detail));
        }
    }

    /**
     * 删除当前用户的所有数据
     */
    public void clearAll() {
        // Empties only the current user's table. Other users' tables and the platform parameters
        // stay.
        store.deleteAll(getTableName());
    }

    /**
     * 获取元数据
     */
    public IEpth5DetailBean getDetail() {
        String data = getString("midevik_info");
        IEpth5DetailBean detail = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                detail = gson.fromJson(data, Epth5DetailBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解析失败时按卡片元数据解析
            if (detail == null) {
                try {
                    // Reached when the first parse throws or yields null. If both parses fail, the
                    // method returns null.
                    detail = gson.fromJson(data, Epth5CardDetailBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return detail;
    }

    /**
     * 用户存储
     */
    public String getString(String key) {
        return store.getString(getTableName(), key);
    }

    /**
     * 平台参数
     */
    public String getPlatformString(String key) {
        // Not per user: every user of the app reads the same platform table.
        return store.getString(AppDbHelper.platformTable, key);
    }

    public String getTableName() {
        // 当前用户表
        String user = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        // All users without a login id share one no_user table.
        if (TextUtils.isEmpty(user)) {
            user = "no_user";
        } else {
            user = sanitize(user);
        }
        // The lowercased hash of the sanitized id names the table. Ids that sanitize alike, such
        // as "a.b" and "a,b", both become "a$b" and share one table.
        String userhash = CryptoUtil.hashBytes(user.getBytes()).toLowerCase();

        // 不存在便创建
        String name = AppDbHelper.storagePrefix + userhash;
        // tables holds names already created, so CREATE does not run on every access. The list is
        // kept per instance.
        if (!tables.contains(name)) {
            SQLiteDatabase database = store.getDatabase();
            database.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (key TEXT NOT NULL PRIMARY KEY,value BLOB)");
            tables.add(name);
        }

        return name;
    }

    /**
     * 是否显示悬浮窗
     */
    public boolean isFloatWindowShown() {
        // Only the exact value "1" counts as shown. A missing key or "0" does not.
        return TextUtils.equals("1", getString("show_float_window"));
    }

    /**
     * 删除存储
     */
    public void deleteKey(String key) {
        store.deleteKey(getTableName(), key);
    }

    /**
     * 显示悬浮窗
     */
    public void setFloatWindowShown(boolean shown) {
        putString("show_float_window", shown ? "1" : "0");
    }

    /**
     * 保存平台参数
     */
    public void savePlatformParams(Map<String, String> data) {
        // Replaces rather than merges, so keys missing from data are removed.
        store.deleteAll(AppDbHelper.platformTable);
        store.putAll(AppDbHelper.platformTable, data);
    }

    /**
     * 用户存储
     */
    public void putString(String key, String value) {
        store.putString(getTableName(), key, value);
    }

    /**
     * 加载所有表名
     */
    public void loadTableNames(KeyValueStore store) {
        SQLiteDatabase database = store.getDatabase();
        // Lists every table in the file, platform_params included, so later checks see user tables
        // that already exist.
        Cursor cursor = database.rawQuery("select name from sqlite_master where type='table' order by name", null);
        while (cursor.moveToNext()) {
            String tableName = cursor.getString(0);
            tables.add(tableName);
        }
        cursor.close();
    }
}
