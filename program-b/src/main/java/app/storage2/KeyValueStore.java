/*
 * Reads and writes string values in key/value tables of a SQLite helper's database, encrypting
 * each value with AesHelper under its own row key. Strings become bytes stored in a BLOB column,
 * and reads decode and then decrypt them. A value that fails to encrypt is stored as plain text,
 * and a value that fails to decrypt is returned as stored. Empty keys are ignored on write and
 * delete and read as absent.
 */
package app.storage2;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import app.crypto.AesHelper;

import java.util.Map;

/**
 * KeyValue存储，支持加解密
 */
public class KeyValueStore {

    public SQLiteOpenHelper helper;

    public KeyValueStore(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * 清除全部数据
     */
    public void deleteAll(String table) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        database.delete(table, null, null);
    }

    /**
     * 删除key
     */
    public void deleteKey(String table, String key) {
        if (!TextUtils.isEmpty(key)) {
            SQLiteDatabase database = helper.getWritableDatabase();
            database.delete(table, "key = ?", new String[]{key});
        }
    }

    /**
     * 查询KeyValue
     */
    public synchronized byte[] queryBytes(String table, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(table,
                new String[]{"value"}, "key = ?",
                new String[]{key}, null, null, null);
        byte[] value = null;
        // key is the primary key, so at most one row matches. When no row matches, value stays
        // null.
        while (cursor.moveToNext()) {
            value = cursor.getBlob(cursor.getColumnIndex("value"));
        }
        cursor.close();
        return value;
    }

    /**
     * 获取KeyValue
     */
    public synchronized String getString(String table, String key) {
        // A missing row is decrypted as the empty string. If decryption throws, that empty string
        // is returned.
        String value = "";
        byte[] data = queryBytes(table, key);
        if (data != null) {
            value = new String(data);
        }

        try {
            // The row key goes to decrypt, matching encrypt in putString. If it throws, value
            // keeps the raw stored text, so plain values written by the putString fallback still
            // read back.
            value = AesHelper.decrypt(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * 存入KeyValue
     */
    public final synchronized void putBytes(String table, String usrKey, byte[] sysValue) {
        if (!TextUtils.isEmpty(usrKey)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("key", usrKey);
            values.put("value", sysValue);
            // replace inserts a new row or overwrites the row with this key, so the last put wins.
            db.replace(table, null, values);
        }
    }

    /**
     * 存入KeyValue
     *
     * @param usrKey 用户数据Key
     * @param usrVal 用户数据Value
     */
    public synchronized void putString(String table, String usrKey, String usrVal) {
        String encryptVal = null;
        try {
            encryptVal = AesHelper.encrypt(usrKey, usrVal);
        } catch (Exception e) {
            encryptVal = null;
            e.printStackTrace();
        } finally {
            // 加密失败使用普通数据，保证插入成功
            if (TextUtils.isEmpty(encryptVal)) {
                // Covers both an exception and an empty result. A null usrVal ends up as a null
                // BLOB.
                encryptVal = usrVal;
            }

            putBytes(table, usrKey, encryptVal == null ? null : encryptVal.getBytes());
        }
    }

    /**
     * 存入KeyValue
     */
    public synchronized void putAll(String table, Map<String, String> data) {
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            // Each entry goes through putString, so it is encrypted under its own key, and
            // putBytes skips empty keys.
            putString(table, key, val);
        }
    }
}
