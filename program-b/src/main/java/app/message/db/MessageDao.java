/*
 * Static access to the Frame_Message table of the per-user database from MessageDbHelper, with
 * each method synchronized on the class. Queries map rows into BaseMessageBean objects, while
 * writes either set single flags by RowId or store beans in bulk. Every method gets the shared
 * helper through getInstance, so a user must be resolvable before any call. Each bulk write runs
 * in one transaction, so a failure leaves the table as it was.
 */
package app.message.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.common2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    public static synchronized int deleteMessage(String objectId) {
        return MessageDbHelper.getInstance().getWritableDatabase().delete("Frame_Message", "RowId=?", new String[]{objectId});
    }

    /**
     * @param emstType 查询的消息类型，0、1：查询对应类型的消息；2：全部消息，按类型排序；其余值：全部消息
     * @return List<BaseMessageBean>
     */
    public static synchronized ArrayList<BaseMessageBean> queryMessages(int emstType) {
        SQLiteDatabase db = MessageDbHelper.getInstance().getWritableDatabase();
        String sql = "select msgId,emsgtype,isTop,isBlocked,imtype,msgType,msgTitle,msgContent,msgDateTime," +
                "msgDateTimeAfterParsed,iconUrl,tips,status,fromusername,moduleguid,typeId,typename,updatemode" +
                " FROM Frame_Message";
        String[] whereArgs = null;
        // Types 0 and 1 filter on emsgtype; for example, 1 binds "1" and returns the newest rows
        // first. Type 2 returns all rows grouped by type. Any other value adds no clause, so rows
        // come back unfiltered and in no set order.
        switch (emstType) {
            case 0:
            case 1:
                sql += " where emsgtype=? Order By msgDateTime Desc";
                whereArgs = new String[]{emstType + ""};
                break;
            case 2:
                sql += " Order By emsgtype ASC, msgDateTime Desc";
                break;
        }
        Cursor cursor = db.rawQuery(sql, whereArgs);
        ArrayList<BaseMessageBean> list = new ArrayList<>();
        try {
            // Column indexes follow the select list above, so adding or reordering a column there
            // means shifting every getString index below.
            while (cursor.moveToNext()) {
                BaseMessageBean bean = new BaseMessageBean();
                bean.setMsgId(cursor.getString(0));
                bean.setEmsgType(StringUtils.toInt(cursor.getString(1)));
                // A flag is true only when the stored text is exactly "1"; null or any other value
                // reads as false.
                bean.setTop(TextUtils.equals("1", cursor.getString(2)));
                bean.setBlocked(TextUtils.equals("1", cursor.getString(3)));
                bean.setImType(cursor.getString(4));
                bean.setMsgType(cursor.getString(5));
                bean.setMsgTitle(cursor.getString(6));
                bean.setMsgContent(cursor.getString(7));
                bean.setMsgDateTime(cursor.getString(8));
                bean.setMsgDateTimeAfterParsed(cursor.getString(9));
                bean.setIconUrl(cursor.getString(10));
                bean.setTips(cursor.getString(11));
                bean.setStatus(cursor.getString(12));
                bean.setFromUsername(cursor.getString(13));
                bean.setModuleguid(cursor.getString(14));
                bean.setTypeId(cursor.getString(15));
                bean.setTypeName(cursor.getString(16));
                bean.setUpdateMode(cursor.getString(17));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return list;
    }

    public static synchronized int updateBlocked(String objectId, String fieldValue) {
        SQLiteDatabase db = MessageDbHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isBlocked", fieldValue);
        return db.update("Frame_Message", values, "RowId = ?", new String[]{objectId});
    }

    public static synchronized int updateTips(String messageRowId, int tips) {
        SQLiteDatabase db = MessageDbHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tips", tips + "");
        return db.update("Frame_Message", values, "RowId=?", new String[]{messageRowId});
    }

    public static synchronized int updateTop(String rowId, String isTop) {
        SQLiteDatabase db = MessageDbHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isTop", isTop);
        return db.update("Frame_Message", values, "RowId = ?", new String[]{rowId});
    }

    public static synchronized int insertMessages(List<BaseMessageBean> list) {
        if (list == null) {
            return 0;
        }
        int i = 0;
        SQLiteDatabase db = MessageDbHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            for (BaseMessageBean bean : list) {
                // replace inserts or overwrites the row with the same RowId and returns -1 on
                // failure, so i counts only the rows actually written.
                long sum = db.replace("Frame_Message", null, bean.toContentValues());
                if (sum > -1) {
                    i++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here still runs the finally block, and because setTransactionSuccessful
            // was not reached, the whole batch is rolled back.
            return 0;
        } finally {
            db.endTransaction();
        }
        return i;
    }

    public static synchronized int replaceAllMessages(List<BaseMessageBean> list) {
        // A null or empty list returns 0 before the delete, so it never clears the table.
        if (list == null || list.isEmpty()) return 0;
        int i = 0;
        SQLiteDatabase db = MessageDbHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        // The delete and the re-inserts share one transaction, so a failure part way through keeps
        // the old messages instead of leaving an empty table.
        try {
            //先删除数据库里所有消息
            db.delete("Frame_Message", null, null);
            //逐项插入
            for (BaseMessageBean bean : list) {
                long sum = db.replace("Frame_Message", null, bean.toContentValues());
                if (sum > -1) {
                    i++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
            return 0;
        } finally {
            db.endTransaction();
        }
        return i;
    }
}
