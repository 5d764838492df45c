/*
 * Stores string and byte values by key in the Frame_KeyValue table, with the string methods also
 * mirrored in ConfigStore. putString writes ConfigStore at once and queues the encrypted database
 * write on a background ResultTask. getString prefers ConfigStore and falls back to the database
 * row, decrypting it with the key.
 */
package app.storage;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.common.ConfigStore;
import app.crypto.AesHelper;
import app.task.ResultTask;

/**
 * Frame_KeyValue 数据库操作类
 */
public class KeyValueStore {
    /**
     * Created on the first putString call and reused for later ones.
     */
    public static ResultTask executor;

    public static synchronized byte[] readBytes(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // SQLite column names are case-insensitive, so key and value match the Key and Value
        // columns; Key is the primary key, so at most one row comes back.
        Cursor cursor = FrameDatabase.getInstance().getWritableDatabase().query("Frame_KeyValue", new String[]{"value"},
                "key=?",
                new String[]{key}, null, null, null);
        byte[] res = null;
        while (cursor.moveToNext()) {
            res = cursor.getBlob(0);

        }
        cursor.close();
        return res;
    }

    @Deprecated
    public static synchronized String getString(final String key) {
        String kv = ConfigStore.instance.getString(key);
        if (!TextUtils.isEmpty(kv)) {
            return kv;
        }
        byte[] b = readBytes(key);
        String res = "";
        if (b != null) {
            res = new String(b);
        }
        // If decryption throws, the undecrypted stored text is returned.
        try {
            res = AesHelper.decrypt(key, res);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public static synchronized void putBytes(String key, byte[] value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SQLiteDatabase db = FrameDatabase.getInstance().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Key", key);
        cv.put("Value", value);
        // replace inserts the row or overwrites the one with the same Key.
        db.replace("Frame_KeyValue", null, cv);
    }

    @Deprecated
    public static synchronized void putString(final String key, final String value) {
        ConfigStore.instance.putString(key, value);

        if (executor == null) {
            executor = new ResultTask();
        }

        executor.execute(() -> {
            putStringSync(key, value);
            return null;
        }, null);
    }

    @Deprecated
    public static synchronized void putStringSync(String key, String value) {
        ConfigStore.instance.putString(key, value);

        String encryptValue = null;
        try {
            encryptValue = AesHelper.encrypt(key, value);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // When encryption fails or yields an empty string the plain value is stored;
            // default-charset bytes match the decoding in getString.
            if (TextUtils.isEmpty(encryptValue)) {
                encryptValue = value;
            }
            putBytes(key, encryptValue.getBytes());
        }
    }

}
