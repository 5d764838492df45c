/*
 * Reads and writes a local contacts database: users, organisational units (OUs), users' secondary
 * OU memberships, and a per-account list of recent contacts. Every method uses the shared writable
 * handle from ContactDbHelper.getInstance(). Lookups map cursor columns by position onto beans, so
 * each SELECT's column order must match the getString indexes that follow it. Bulk sync goes
 * through saveOus and saveUsers; each applies inserts, then updates, then deletes inside one
 * transaction, and saveUsers and updateUser also rewrite secondary OU rows through saveSecondOus.
 * Recent-contact methods scope rows to the signed-in account, whose "userguid" comes from the
 * common info provider.
 */
package app.contact.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.contact.bean.SecondOUBean;
import com.quaralia.contact.bean.UserBean;
import com.quaralia.contact.bean.UserDetailBean;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.common.AppContext;
import app.common2.DateUtils;
import app.service2.ServiceLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactDao {

    /**
     * Upserts the given user as a recent contact of the signed-in account and then trims the list;
     * it does nothing when no account userguid is available. UserGuid is the table's primary key,
     * so replace keeps one row per user and refreshes its DateTime, which moves that user to the
     * top of getCurrentContacts.
     */
    public static synchronized void recordRecentContact(UserBean userBean) {
        String userGUID = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("userguid");
        if (TextUtils.isEmpty(userGUID)) {
            return;
        }
        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("UserGuid", userBean.userguid);
        cv.put("PhotoUrl", userBean.photourl);
        cv.put("DisplayName", userBean.displayname);
        cv.put("Title", userBean.title);
        cv.put("DateTime", DateUtils.now());
        cv.put("OwnerId", userGUID);
        cv.put("`SequenceId`", userBean.sequenceid);
        long effectCt = db.replace("Frame_CurrentContact", null, cv);
        // A resource id of 0 means the limit string is not defined, so the default of 20 is kept.
        int result = ResManager.getStringInt("contact_recent_maxcount");
        String count = "20";
        if (result != 0) {
            count = AppContext.getApplication().getString(result);
        }
        // replace returns -1 when the write fails, so trimming runs only after a successful write.
        // Example with count 20 and 23 rows for the owner: the count check passes, and LIMIT 23
        // OFFSET 20 over rows sorted by DateTime desc selects the three rows past the newest 20
        // for deletion.
        if (effectCt > -1) {
            // Keeps only the newest "count" recent contacts
            String deleteSql = "delete from Frame_CurrentContact where (select count(UserGuid) from Frame_CurrentContact where OwnerId = ?)>" + count + " and UserGuid in (select UserGuid from Frame_CurrentContact order by DateTime desc limit (select count(UserGuid) from Frame_CurrentContact where OwnerId = ?) offset " + count + ")";
            db.execSQL(deleteSql, new String[]{userGUID, userGUID});
        }
    }

    /**
     * Empties the directory tables but keeps Frame_CurrentContact, so recent contacts survive a
     * full resync.
     */
    public static synchronized void clearAllContacts() {
        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        db.delete("Frame_User", null, null);
        db.delete("Frame_OU", null, null);
        db.delete("Frame_SecondOU", null, null);
    }

    /**
     * Removes one user from the signed-in account's recent list and returns the number of rows
     * deleted, which is 0 when the user was not listed.
     */
    public static synchronized long deleteCurrentContact(String userGuid) {
        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        String userGUID = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("userguid");
        return db.delete("Frame_CurrentContact", "UserGuid=? and OwnerId=?", new String[]{userGuid, userGUID});
    }

    /**
     * Walks up the OU tree by following parentouguid through getOu, inserting each ancestor at
     * index 0 so the list runs from the root down and leaves out the starting OU. Example: if C
     * has parent B and B has parent A with no parent, the result is [A, B]. The walk stops at the
     * first parent guid not found in Frame_OU. An empty or unknown ouguid gives an empty list.
     */
    public static List<OUBean> getOuParents(String ouguid) {
        List<OUBean> parents = new ArrayList<>();
        if (TextUtils.isEmpty(ouguid)) {
            return parents;
        }
        OUBean ouBean = getOu(ouguid);
        if (ouBean != null) {
            while (ouBean != null && !TextUtils.isEmpty(ouBean.parentouguid)) {
                ouBean = getOu(ouBean.parentouguid);
                if (ouBean != null) {
                    parents.add(0, ouBean);
                }
            }
        }

        return parents;
    }

    /**
     * Lists the signed-in account's recent contacts, newest DateTime first. The list is empty when
     * none are stored.
     */
    public static synchronized List<UserBean> getCurrentContacts() {
        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        String userGUID = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("userguid");
        String sqlExp = "SELECT UserGuid,DisplayName,Title,PhotoUrl,`SequenceId` FROM Frame_CurrentContact WHERE OwnerId=? Order by DateTime desc";

        Cursor cursor = db.rawQuery(sqlExp, new String[]{userGUID});
        List<UserBean> result = new ArrayList<>();

        while (cursor.moveToNext()) {
            UserBean userBean = new UserBean();
            userBean.userguid = cursor.getString(0);
            userBean.displayname = cursor.getString(1);
            userBean.title = cursor.getString(2);
            userBean.photourl = cursor.getString(3);
            userBean.sequenceid =cursor.getString(4);

            result.add(userBean);
        }

        cursor.close();

        return result;
    }

    /**
     * Returns null for an empty guid and an empty string when no Frame_User row matches. Otherwise
     * it returns the stored OuGuid, which may itself be null.
     */
    public static String getUserOuGuid(String userguid) {
        if (TextUtils.isEmpty(userguid)) {
            return null;
        }
        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.query("Frame_User", new String[]{"OuGuid"}, "UserGuid=?", new String[]{userguid}, null, null, null);
        String result = "";
        if (cursor.moveToNext()) {
            result = cursor.getString(0);
        }

        cursor.close();

        return result;
    }

    /**
     * Returns the Frame_OU row with this guid as a bean, or null when the guid is empty or not
     * stored.
     */
    public static OUBean getOu(String ouguid) {
        if (TextUtils.isEmpty(ouguid)) {
            return null;
        }

        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.query("Frame_OU", new String[]{"OuGuid", "FullOuName", "OuName", "ParentOuGuid", "HasChildUser", "HasChildOu", "OrderNum", "UserCount"}, "OuGuid=?", new String[]{ouguid}, null, null, null);

        OUBean ouBean = null;
        if (cursor.moveToNext()) {
            ouBean = new OUBean();
            ouBean.ouguid = cursor.getString(0);
            ouBean.fullouname = cursor.getString(1);
            ouBean.ouname = cursor.getString(2);
            ouBean.parentouguid = cursor.getString(3);
            ouBean.haschilduser = cursor.getString(4);
            ouBean.haschildou = cursor.getString(5);
            ouBean.ordernum = cursor.getString(6);
            ouBean.usercount = cursor.getString(7);
        }

        cursor.close();

        return ouBean;
    }

    /**
     * Returns the direct children of an OU. OrderNum is a TEXT column, so "OrderNum desc" compares
     * strings: "9" sorts before "10".
     */
    public static List<OUBean> getChildOus(String ouguid) {
        List<OUBean> ouBeans = new ArrayList<>();

        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.query("Frame_OU", new String[]{"OuGuid", "FullOuName", "OuName", "ParentOuGuid", "HasChildUser", "HasChildOu", "OrderNum", "UserCount"}, "ParentOuGuid=?", new String[]{ouguid}, null, null, "OrderNum desc");

        while (cursor.moveToNext()) {
            OUBean ouBean = new OUBean();
            ouBean.ouguid = cursor.getString(0);
            ouBean.fullouname = cursor.getString(1);
            ouBean.ouname = cursor.getString(2);
            ouBean.parentouguid = cursor.getString(3);
            ouBean.haschilduser = cursor.getString(4);
            ouBean.haschildou = cursor.getString(5);
            ouBean.ordernum = cursor.getString(6);
            ouBean.usercount = cursor.getString(7);

            ouBeans.add(ouBean);
        }

        cursor.close();

        return ouBeans;
    }

    /**
     * Returns the OUs the user belongs to through Frame_SecondOU rows. The user's primary OuGuid
     * is included only if a secondary row also names it.
     */
    public static List<OUBean> getUserOus(String userguid) {
        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        String sqlExp = "select OuGuid,FullOuName,OuName,ParentOuGuid,HasChildUser,HasChildOu,OrderNum,UserCount from Frame_OU Where OuGuid in (Select OuGuid From Frame_SecondOU Where UserGuid=?)";
        Cursor cursor = db.rawQuery(sqlExp, new String[]{userguid});

        List<OUBean> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            OUBean ouBean = new OUBean();
            ouBean.ouguid = cursor.getString(0);
            ouBean.fullouname = cursor.getString(1);
            ouBean.ouname = cursor.getString(2);
            ouBean.parentouguid = cursor.getString(3);
            ouBean.haschilduser = cursor.getString(4);
            ouBean.haschildou = cursor.getString(5);
            ouBean.ordernum = cursor.getString(6);
            ouBean.usercount = cursor.getString(7);

            result.add(ouBean);
        }

        cursor.close();

        return result;

    }

    /**
     * Looks a user up by guid or by sequence id, binding the same argument to both. When several
     * rows match, only the first returned row is mapped; when none match, the result is null.
     */
    public static UserDetailBean getUserDetail(String identifier) {
        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        String sqlExp = "select UserGuid,LoginId,DisplayName,OuGuid,OuName,OrderNumber,Title,Telephoneoffice,Telephonehome,Mobile,Email,Sex,Fax,PostalAddress,PostalCode,`SequenceId`,ShortMobile,PhotoUrl,BaseOuName from Frame_User Where UserGuid = ? OR SequenceId = ?";
        Cursor cursor = db.rawQuery(sqlExp, new String[]{identifier, identifier});

        UserDetailBean userBean = null;
        if (cursor.moveToNext()) {
            userBean = new UserDetailBean();
            userBean.userguid = cursor.getString(0);
            userBean.loginid = cursor.getString(1);
            userBean.displayname = cursor.getString(2);
            userBean.ouguid = cursor.getString(3);
            userBean.ouname = cursor.getString(4);
            userBean.ordernumber = cursor.getString(5);
            userBean.title = cursor.getString(6);
            userBean.telephoneoffice = cursor.getString(7);
            userBean.telephonehome = cursor.getString(8);
            userBean.mobile = cursor.getString(9);
            userBean.email = cursor.getString(10);
            userBean.sex = cursor.getString(11);
            userBean.fax = cursor.getString(12);
            userBean.postaladdress = cursor.getString(13);
            userBean.postalcode = cursor.getString(14);
            userBean.sequenceid = cursor.getString(15);
            userBean.shortmobile = cursor.getString(16);
            userBean.photourl = cursor.getString(17);
            userBean.baseouname = cursor.getString(18);
        }

        cursor.close();

        return userBean;
    }

    /**
     * Unpaged search: a pageIndex of 0 makes searchUsersPaged skip the LIMIT clause, so every
     * match is returned.
     */
    public static List<UserBean> searchUsers(String keyword) {
        return searchUsersPaged(keyword, 0, 0);
    }

    /**
     * Matches the keyword anywhere in names and pinyin initials, and in phone columns as set
     * below. keyword must be non-null because its length is read, and any % or _ typed into it
     * acts as a LIKE wildcard. pageIndex is 1-based: pageIndex 3 with pageSize 20 gives LIMIT
     * "40,20", which skips 40 rows and returns 20.
     */
    public static List<UserBean> searchUsersPaged(String keyword, int pageIndex, int pageSize) {
        String nameKeyword = "%" + keyword + "%";
        // Phone numbers are only matched partially once at least four characters are typed
        String normalKeyword;
        if (keyword.length() >= 4) {
            normalKeyword = "%" + keyword + "%";
        } else {
            // Without wildcards, LIKE matches the whole value, so "139" only finds a phone stored
            // exactly as "139" (ASCII letters are compared case-insensitively).
            normalKeyword = keyword;
        }

        List<UserBean> userBeans = new ArrayList<>();

        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        String limit = null;
        // A pageIndex below 1 or a pageSize of 0 or less leaves limit null, so the query is
        // unpaged.
        if (pageIndex - 1 >= 0 && pageSize > 0) {
            limit = (pageIndex - 1) * pageSize + "," + pageSize;
        }
        Cursor cursor = db.query("Frame_User", new String[]{"UserGuid", "LoginId", "DisplayName", "OrderNumber", "Title", "PhotoUrl", "OuGuid", "`SequenceId`", "OuName", "BaseOuName"}, "DisplayName like ? or PinYinInitials like ? or Mobile like ? or Telephoneoffice like ? or Telephonehome like ? or ShortMobile like ?", new String[]{nameKeyword, nameKeyword, normalKeyword, normalKeyword, normalKeyword, normalKeyword}, null, null, null, limit);

        while (cursor.moveToNext()) {
            UserBean userBean = new UserBean();
            userBean.userguid = cursor.getString(0);
            userBean.loginid = cursor.getString(1);
            userBean.displayname = cursor.getString(2);
            userBean.ordernumber = cursor.getString(3);
            userBean.title = cursor.getString(4);
            userBean.photourl = cursor.getString(5);
            userBean.ouguid = cursor.getString(6);
            userBean.sequenceid = cursor.getString(7);
            userBean.ouname = cursor.getString(8);
            userBean.baseouname = cursor.getString(9);

            userBeans.add(userBean);
        }

        cursor.close();

        return userBeans;
    }

    /**
     * Collects an OU's members from two sources: first users whose primary OuGuid is this OU, then
     * users linked through Frame_SecondOU. Every bean gets ouguid set to the requested OU. A user
     * whose primary OU is this one and who also has a secondary row for it appears twice.
     */
    public static List<UserBean> getUsersByOu(String ouguid) {
        List<UserBean> userBeans = new ArrayList<>();

        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.query("Frame_User", new String[]{"UserGuid", "LoginId", "DisplayName", "OrderNumber", "Title", "PhotoUrl", "PinYinInitials", "`SequenceId`", "OuName", "BaseOuName"}, "OuGuid=? ", new String[]{ouguid}, null, null, "OrderNumber desc");

        while (cursor.moveToNext()) {
            UserBean userBean = new UserBean();
            userBean.userguid = cursor.getString(0);
            userBean.loginid = cursor.getString(1);
            userBean.displayname = cursor.getString(2);
            userBean.ordernumber = cursor.getString(3);
            userBean.title = cursor.getString(4);
            userBean.photourl = cursor.getString(5);
            userBean.pinyininitials = cursor.getString(6);
            userBean.sequenceid = cursor.getString(7);
            userBean.ouname = cursor.getString(8);
            userBean.baseouname = cursor.getString(9);
            // The query filters on OuGuid and does not read that column back, so ouguid is taken
            // from the argument.
            userBean.ouguid = ouguid;

            userBeans.add(userBean);
        }

        cursor.close();

        // Users whose secondary OU is this one
        String sqlExp = "Select a.UserGuid,a.LoginId,a.DisplayName,a.PinYinInitials,b.OrderNumber,b.Title,a.PhotoUrl,a.`SequenceId`,a.OuName,a.BaseOuName From Frame_User a Join (Select * From Frame_SecondOU Where OuGuid=?) b On a.UserGuid=b.UserGuid";
        // OrderNumber and Title come from the secondary-membership row b, so a user's title here
        // can differ from the one stored in Frame_User.
        cursor = db.rawQuery(sqlExp, new String[]{ouguid});
        while (cursor.moveToNext()) {
            UserBean userBean = new UserBean();
            userBean.userguid = cursor.getString(0);
            userBean.loginid = cursor.getString(1);
            userBean.displayname = cursor.getString(2);
            userBean.pinyininitials = cursor.getString(3);
            userBean.ordernumber = cursor.getString(4);
            userBean.title = cursor.getString(5);
            userBean.photourl = cursor.getString(6);
            userBean.sequenceid =cursor.getString(7);
            userBean.ouname =cursor.getString(8);
            userBean.baseouname =cursor.getString(9);
            userBean.ouguid = ouguid;

            userBeans.add(userBean);
        }

        cursor.close();

        // This sort replaces the SQL ordering of the first query: the final order is UserBean's
        // natural ordering across both groups.
        Collections.sort(userBeans);

        return userBeans;
    }

    /**
     * Applies an OU sync in one transaction, in the order inserts, updates, deletes; a null list
     * skips that step. Updates and deletes are keyed by ouguid.
     */
    public static synchronized void saveOus(List<OUBean> inserts, List<OUBean> updates, List<OUBean> deletes) {
        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        db.beginTransaction();

        if (inserts != null) {
            for (OUBean ouBean : inserts) {
                db.insert("Frame_OU", null, ouBean.getContentValues());
            }
        }

        if (updates != null) {
            for (OUBean ouBean : updates) {
                db.update("Frame_OU", ouBean.getContentValues(), "OuGuid=?", new String[]{ouBean.ouguid});
            }
        }

        if (deletes != null) {
            for (OUBean ouBean : deletes) {
                db.delete("Frame_OU", "OuGuid=?", new String[]{ouBean.ouguid});
            }
        }

        db.setTransactionSuccessful();

        db.endTransaction();
    }

    /**
     * Rewrites a user's secondary OU rows on the caller's handle, so it joins any transaction the
     * caller opened. A null list leaves existing rows untouched, and an empty list deletes them
     * all. Entries with a null secondouguid are skipped, so a list that holds only such entries
     * also leaves existing rows in place.
     */
    public static void saveSecondOus(SQLiteDatabase db, UserDetailBean user) {
        List<SecondOUBean> secondOuList = user.secondoulist;
        if (secondOuList != null) {
            // Existing rows of the user are replaced once, before the first new row
            boolean cleared = false;
            if (secondOuList.isEmpty()) {
                db.delete("Frame_SecondOU", "UserGuid=?", new String[]{user.userguid});
            }
            for (SecondOUBean secondOUBean : secondOuList) {
                if (secondOUBean.secondouguid != null) {
                    ContentValues values = secondOUBean.getContentValues();
                    values.put("UserGuid", user.userguid);
                    if (!cleared) {
                        db.delete("Frame_SecondOU", "UserGuid=?", new String[]{user.userguid});
                        cleared = true;
                    }
                    db.insert("Frame_SecondOU", null, values);
                }
            }
        }
    }

    /**
     * Updates the user in Frame_User and in the signed-in account's matching recent-contact row,
     * then rewrites the user's secondary OUs. It returns -1 only for a null user and 1 otherwise,
     * and its writes are not wrapped in a transaction.
     */
    public static synchronized long updateUser(UserDetailBean user) {
        if (user == null) {
            return -1;
        }

        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PhotoUrl", user.photourl);
        values.put("DisplayName", user.displayname);
        // The recent-contact Title joins OU name and title, so "Sales" and "Manager" give
        // "Sales-Manager". When one of them is empty the other is used alone; when both are empty,
        // tag is the empty or null title.
        String tag;
        if (TextUtils.isEmpty(user.ouname)) {
            tag = user.title;
        } else {
            if (TextUtils.isEmpty(user.title)) {
                tag = user.ouname;
            } else {
                tag = user.ouname + "-" + user.title;
            }
        }
        values.put("Title", tag);
        String userGUID = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo().optString("userguid");
        // The recent row changes only when guid, owner and SequenceId all match; otherwise this
        // update touches nothing.
        db.update("Frame_CurrentContact", values, "UserGuid=? and OwnerId=? and `SequenceId`=?", new String[]{user.userguid, userGUID, user.sequenceid});

        // saveSecondOus runs whenever this update did not fail, including when no Frame_User row
        // matched and 0 rows changed.
        long effectCt = db.update("Frame_User", user.getContentValues(), "UserGuid=?", new String[]{user.userguid});

        if (effectCt > -1) {
            saveSecondOus(db, user);
        }

        return 1;
    }

    /**
     * Applies a user sync in one transaction, in the order inserts, updates, deletes, and keeps
     * Frame_SecondOU in step. Inserted and updated users get their secondary OU rows rewritten,
     * and deleted users lose theirs.
     */
    public static synchronized void saveUsers(List<UserDetailBean> inserts, List<UserDetailBean> updates, List<UserDetailBean> deletes) {
        SQLiteDatabase db = ContactDbHelper.getInstance().getWritableDatabase();
        db.beginTransaction();

        if (inserts != null) {
            for (UserDetailBean user : inserts) {
                db.insert("Frame_User", null, user.getContentValues());

                saveSecondOus(db, user);
            }
        }

        if (updates != null) {
            for (UserDetailBean user : updates) {
                db.update("Frame_User", user.getContentValues(), "UserGuid=?", new String[]{user.userguid});

                saveSecondOus(db, user);
            }
        }

        if (deletes != null) {
            for (UserDetailBean user : deletes) {
                db.delete("Frame_User", "UserGuid=?", new String[]{user.userguid});
                db.delete("Frame_SecondOU", "UserGuid=?", new String[]{user.userguid});
            }
        }

        db.setTransactionSuccessful();

        db.endTransaction();
    }
}
