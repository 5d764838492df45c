/*
 * Keeps each user's search keywords per search type in Frame_SearchRecord, scoping every query by
 * the loginid from the common info provider. Saving a keyword first deletes its old row so it
 * reappears as newest, then inserts it with the current time and trims the oldest rows. Reads
 * return keywords newest first, up to a limit from the search_limit string resource.
 */
package app.storage;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.common.AppContext;
import app.common2.DateUtils;
import app.service2.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    /**
     * 添加一条记录
     *
     * @param keyword    关键字
     * @param searchType 搜索类型
     */
    public static synchronized long saveRecord(String keyword, String searchType) {

        SQLiteDatabase db = FrameDatabase.getInstance().getWritableDatabase();
        // Returns how many rows matched; a repeat search gives 1, a new keyword 0.
        long delCounts = deleteRecord(keyword, searchType);//要添加关键字如果存在，先删除,原记录返回删除条数，如原先不存在的返回0
        String time = DateUtils.now();
        ICommonInfoProvider infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        // optString yields an empty string when loginid is missing, so such records share one
        // empty owner.
        String ownerid = infoProvider.getUserInfo().optString("loginid");
        ContentValues values = new ContentValues();
        values.put("Ownerid", ownerid);
        // Column names are case-insensitive in SQLite, so KeyWord fills the Keyword column.
        values.put("KeyWord", keyword);
        values.put("SearchTime", time);
        values.put("SearchType", searchType);
        long rid = db.insert("Frame_SearchRecord", null, values);

        //只保留50条记录
        String varStr = AppContext.getApplication().getString(R.string.search_limit);
        // Any non-integer or out-of-range value falls back to 50; for example "200" exceeds 100
        // and becomes "50".
        try {
            int limit = Integer.parseInt(varStr);
            if (limit < 0 || limit > 100) {
                varStr = "50";
            }
        } catch (Exception e) {
            varStr = "50";
            e.printStackTrace();
        }

        // Replacing an existing keyword leaves the row count unchanged, so trimming is needed only
        // after a new keyword was added.
        if (delCounts < 1) {//没有删除的记录时，才条件删除
            // The subquery skips the 50 newest rows and picks up to varStr older ones; with 53
            // rows and limit 50 it selects the 3 oldest, leaving 50.
            String deleteStr = "Rowid in (select Rowid from Frame_SearchRecord Where SearchType=? And Ownerid=? order by SearchTime desc limit ? offset 50)";
            db.delete("Frame_SearchRecord", deleteStr, new String[]{searchType, ownerid, varStr});

        }
        return rid;
    }

    /**
     * 删除一条记录
     *
     * @param keyword    关键字
     * @param searchType 搜索类型
     */
    public static synchronized long deleteRecord(String keyword, String searchType) {
        SQLiteDatabase db = FrameDatabase.getInstance().getWritableDatabase();
        String whereClause = "KeyWord=? AND SearchType=? AND Ownerid=?";
        ICommonInfoProvider infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        String ownerId = infoProvider.getUserInfo().optString("loginid");
        // Returns the number of rows deleted, 0 if none matched.
        return db.delete("Frame_SearchRecord", whereClause, new String[]{keyword, searchType, ownerId});
    }

    /**
     * 删除某一项下的关键字
     *
     * @param searchType 搜索类型
     */
    public static synchronized long deleteRecordsByType(String searchType) {
        SQLiteDatabase db = FrameDatabase.getInstance().getWritableDatabase();
        String whereClause = "SearchType=? AND Ownerid=?";
        ICommonInfoProvider infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        String ownerId = infoProvider.getUserInfo().optString("loginid");
        // Clears every keyword of this type for the current owner and returns the deleted count.
        return db.delete("Frame_SearchRecord", whereClause, new String[]{searchType, ownerId});
    }

    /**
     * 获取最近的搜索记录
     *
     * @param searchType 搜索类型
     */
    public static List<String> getRecentKeywords(String searchType) {
        SQLiteDatabase db = FrameDatabase.getInstance().getWritableDatabase();
        ICommonInfoProvider infoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
        String ownerId = infoProvider.getUserInfo().optString("loginid");
        //查询数据库，搜索记录默认只显示最近的50条
        String varStr = AppContext.getApplication().getString(R.string.search_limit);
        // Empty resource text is replaced before parsing so the range check sees 50.
        varStr = TextUtils.isEmpty(varStr) ? "50" : varStr;
        try {
            int limit = Integer.parseInt(varStr);
            if (limit < 0 || limit > 100) {
                varStr = "50";
            }
        } catch (Exception e) {
            varStr = "50";
            e.printStackTrace();
        }
        String keyWordSql = "select Keyword from Frame_SearchRecord where SearchType =? AND Ownerid=? order by SearchTime desc limit ?";
        // LIMIT caps the list at varStr rows, newest SearchTime first.
        Cursor cursor = db.rawQuery(keyWordSql, new String[]{searchType, ownerId, varStr});
        List<String> recents = new ArrayList<>();
        while (cursor.moveToNext()) {
            recents.add(cursor.getString(0));
        }

        cursor.close();
        return recents;
    }
}
