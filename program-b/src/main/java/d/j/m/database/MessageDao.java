/*
 * Provides static access to the Frame_Message table in the per-user database opened by
 * MessageDatabaseHelper. Every method is synchronized on the class, so reads, updates and the bulk
 * replace in saveMessages never interleave within this process. Updates and deletes select rows by
 * TypeId. Reads map the ten selected columns by position into MessageBean and parse the PushInfo
 * column as JSON.
 */
package d.j.m.database;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quaralia.message.bean.MessageBean;
import com.quaralia.message.bean.PushInfoBean;
import com.google.gson.Gson;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    /**
     * Returns the number of rows removed, which is 0 when no row has that TypeId.
     */
    public static synchronized int deleteByTypeId(String typeId) {
        return MessageDatabaseHelper.getInstance()
                .getWritableDatabase()
                .delete("Frame_Message", "TypeId=?", new String[]{
                        typeId
                });
    }

    /**
     * Rows with a higher IsTop come first, then later Sendtime. Both columns are TEXT, so they are
     * compared as stored strings.
     */
    public static synchronized List<MessageBean> getAllMessages() {
        Cursor cursor = MessageDatabaseHelper.getInstance()
                .getWritableDatabase()
                .rawQuery(
                        "select MessageId,TypeId,TypeName,ModuleId,PushInfo,Sendtime,FromUsername,IsTop,Tips,IsNotify FROM Frame_Message Order By IsTop Desc, Sendtime Desc",
                        null);
        List<MessageBean> temList = new ArrayList<>();
        // Indexes follow the SELECT order, from 0 for MessageId to 9 for IsNotify, so changing the
        // column list shifts every index below.
        while (cursor.moveToNext()) {//不为空则循环查询
            MessageBean update = new MessageBean();
            update.messageguid = cursor.getString(0);
            // A NULL TypeId becomes "", so callers can compare it without a null check.
            update.typeid = cursor.getString(1) == null ? "" : cursor.getString(1);
            update.typename = cursor.getString(2);
            update.moduleguid = cursor.getString(3);
            String pushinfo = cursor.getString(4);
            // PushInfo is parsed only when it is non-empty; otherwise pushinfo keeps the bean's
            // default.
            if (!TextUtils.isEmpty(pushinfo)) {
                update.pushinfo = new Gson().fromJson(pushinfo, PushInfoBean.class);
            }
            update.sendtime = cursor.getString(5);
            update.fromusername = cursor.getString(6);
            update.istop = cursor.getInt(7);
            if (!TextUtils.isEmpty(cursor.getString(7))) {
                update.istop = cursor.getInt(7);
            }
            // Tips and IsNotify are applied only when their stored text is non-empty, so NULL or
            // "" leave the bean defaults. IsNotify is stored in isenable.
            if (!TextUtils.isEmpty(cursor.getString(8))) {
                update.tips = cursor.getInt(8);
            }
            if (!TextUtils.isEmpty(cursor.getString(9))) {
                update.isenable = cursor.getInt(9);
            }
            temList.add(update);
        }
        cursor.close();
        return temList;
    }

    /**
     * When several rows share the TypeId, only the first one the cursor returns is used. With no
     * match the result is null.
     */
    public static synchronized MessageBean getMessageByTypeId(String typeId) {
        Cursor cursor = MessageDatabaseHelper.getInstance()
                .getWritableDatabase()
                .rawQuery("select MessageId,TypeId,TypeName,ModuleId,PushInfo,Sendtime,FromUsername,IsTop,Tips,IsNotify FROM Frame_Message Where TypeId=?",
                        new String[]{
                                typeId
                        });
        MessageBean update = null;
        if (cursor.moveToNext()) {
            update = new MessageBean();
            update.messageguid = cursor.getString(0);
            update.typeid = cursor.getString(1) == null ? "" : cursor.getString(1);
            update.typename = cursor.getString(2);
            update.moduleguid = cursor.getString(3);
            String pushinfo = cursor.getString(4);
            if (!TextUtils.isEmpty(pushinfo)) {
                update.pushinfo = new Gson().fromJson(pushinfo, PushInfoBean.class);
            }
            update.sendtime = cursor.getString(5);
            update.fromusername = cursor.getString(6);
            update.istop = cursor.getInt(7);
            if (!TextUtils.isEmpty(cursor.getString(7))) {
                update.istop = cursor.getInt(7);
            }
            if (!TextUtils.isEmpty(cursor.getString(8))) {
                update.tips = cursor.getInt(8);
            }
            if (!TextUtils.isEmpty(cursor.getString(9))) {
                update.isenable = cursor.getInt(9);
            }
        }
        cursor.close();
        return update;
    }

    /**
     * Writes the flag as the given string and returns the number of rows changed, which is 0 when
     * the TypeId is unknown.
     */
    public static synchronized int updateNotify(String typeId, String isNotify) {
        SQLiteDatabase sqLite = MessageDatabaseHelper.getInstance()
                .getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IsNotify", isNotify);
        int row = sqLite.update("Frame_Message", values, "TypeId=?", new String[]{
                typeId
        });
        return row;
    }

    public static synchronized int updateTop(String typeId, String isTop) {
        SQLiteDatabase sqLite = MessageDatabaseHelper.getInstance()
                .getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IsTop", isTop);
        int row = sqLite.update("Frame_Message", values, "TypeId=?", new String[]{
                typeId
        });
        return row;
    }

    /**
     * Both flags change in one UPDATE statement, so a row never holds only one of the new values.
     */
    public static synchronized int updateTopAndNotify(String typeId, int isTop, int isNotify) {
        SQLiteDatabase sqLite = MessageDatabaseHelper.getInstance()
                .getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IsNotify", isNotify);
        values.put("IsTop", isTop);
        int row = sqLite.update("Frame_Message", values, "TypeId=?", new String[]{
                typeId
        });
        return row;
    }

    /**
     * A null list returns 0 and leaves the table alone, but an empty list still clears it. The
     * count only includes inserts that did not return -1.
     */
    public static synchronized int saveMessages(List<MessageBean> beans) {
        int count = 0;
        if (beans == null) {
            return 0;
        }
        SQLiteDatabase readableDatabase = MessageDatabaseHelper.getInstance().getWritableDatabase();
        // The delete and all the inserts share one transaction, so the table is only ever seen
        // with either the old rows or the new set.
        readableDatabase.beginTransaction();
        //先移除所有缓存
        readableDatabase.delete("Frame_Message", null, null);
        for (MessageBean apiResponse : beans) {
            if (readableDatabase.insert("Frame_Message", null, apiResponse.toContentValues()) > -1) {
                count++;
            }
        }
        // Marking the transaction successful before endTransaction commits it. Without this,
        // endTransaction would roll back the delete and the inserts.
        readableDatabase.setTransactionSuccessful();
        readableDatabase.endTransaction();
        return count;
    }
}
