/*
 * Opens the contacts database with a password through one shared helper and defines its four
 * tables. On first creation it either imports an older database file found on the device or
 * creates the tables empty. onUpgrade simply reruns onCreate, and its CREATE TABLE IF NOT EXISTS
 * statements leave existing tables alone.
 */
package app.contact.db;

import android.content.Context;

import com.tencent.wcdb.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import app.common.AppContext;
import app.crypto.CryptoUtil;
import app.crypto.KeyProvider;
import app.logging.Logger;

import java.io.File;

public class ContactDbHelper extends SQLiteOpenHelper {
    public Context context;
    public static ContactDbHelper instance;
    public static int version = 1;
    /**
     * Schema version read from the imported database; it stays 0 unless a migration ran.
     */
    public int oldVersion;

    public static String oldDatabaseName = "epointV7contact";
    public static String databaseName = "epointcontactv8";
    /**
     * The password is derived once, when the class loads, from the key provider's SQLite key plus
     * a suffix, and is passed to the open helper as bytes.
     */
    public static String databasePassword = CryptoUtil.encrypt(KeyProvider.getSqliteKey().toLowerCase() + "contactv8");

    public ContactDbHelper(Context context) {
        super(context, databaseName, databasePassword.getBytes(), null, version, null);
        this.context = context;
    }

    /**
     * Lazily creates one helper on the application context. The second null check inside the lock
     * stops two threads from both constructing it.
     */
    public static ContactDbHelper getInstance() {
        if (instance == null) {
            synchronized (ContactDbHelper.class) {
                if (instance == null) {
                    instance = new ContactDbHelper(AppContext.getApplication());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The old file is looked up by name in the app's database directory.
        File oldDatabase = context.getDatabasePath(oldDatabaseName);

        if (oldDatabase.exists()) {
            migrateOldDatabase(oldDatabase, db);
        } else {
            String sqlExp = "CREATE TABLE IF NOT EXISTS Frame_User ("
                    + "UserGuid TEXT NOT NULL PRIMARY KEY,"
                    + "LoginId TEXT,"
                    + "DisplayName TEXT,"
                    + "OuGuid TEXT,"
                    + "BaseOuName TEXT,"
                    + "OuName TEXT,"
                    + "OrderNumber INTEGER,"
                    + "Title TEXT,"
                    + "Telephoneoffice TEXT,"
                    + "Telephonehome TEXT,"
                    + "Mobile TEXT,"
                    + "Email TEXT,"
                    + "Sex TEXT,"
                    + "Fax TEXT,"
                    + "PostalAddress TEXT,"
                    + "PostalCode TEXT,"
                    + "`SequenceId` TEXT,"
                    + "ShortMobile TEXT,"
                    + "PinYinInitials TEXT,"
                    + "PhotoUrl TEXT"
                    + ")";

            db.execSQL(sqlExp);

            sqlExp = "CREATE TABLE IF NOT EXISTS Frame_OU ("
                    + "OuGuid TEXT NOT NULL PRIMARY KEY,"
                    + "FullOuName TEXT,"
                    + "OuName TEXT,"
                    + "ParentOuGuid TEXT,"
                    + "HasChildUser TEXT,"
                    + "HasChildOu TEXT,"
                    + "OrderNum TEXT,"
                    + "UserCount TEXT"
                    + ")";

            db.execSQL(sqlExp);

            sqlExp = "CREATE TABLE IF NOT EXISTS Frame_SecondOU ("
                    + "RowId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "UserGuid TEXT,"
                    + "OuGuid TEXT,"
                    + "Title TEXT,"
                    + "OrderNumber INTEGER,"
                    + "Mark TEXT"
                    + ")";

            db.execSQL(sqlExp);

            sqlExp = "CREATE TABLE IF NOT EXISTS Frame_CurrentContact ("
                    + "UserGuid TEXT NOT NULL PRIMARY KEY,"
                    + "PhotoUrl TEXT,"
                    + "DisplayName TEXT,"
                    + "Title TEXT,"
                    + "DateTime TEXT,"
                    + "OwnerId TEXT,"
                    + "`SequenceId` TEXT"
                    + ")";

            db.execSQL(sqlExp);
        }
    }

    // Copies the unencrypted old database into this one, deletes the old file and adds missing columns
    public final void migrateOldDatabase(File oldDatabase, SQLiteDatabase db) {

        // The open helper runs onCreate inside its own transaction, and SQLite refuses ATTACH
        // inside a transaction, so that transaction is ended first. KEY '' attaches the old file
        // without a key, and sqlcipher_export copies its schema and data into main. user_version
        // is read before DETACH because the alias is gone afterwards.
        db.endTransaction();
        db.execSQL(String.format("ATTACH DATABASE %s AS old KEY '';", DatabaseUtils.sqlEscapeString(oldDatabase.getPath())));
        db.beginTransaction();
        DatabaseUtils.stringForQuery(db, "SELECT sqlcipher_export('main', 'old');", null);
        db.setTransactionSuccessful();
        db.endTransaction();
        oldVersion = (int) DatabaseUtils.longForQuery(db, "PRAGMA old.user_version;", null);
        db.execSQL("DETACH DATABASE old;");

        if (oldDatabase.delete()) {
            Logger.logDebug(() -> "旧数据库文件删除成功");
        } else {
            Logger.logDebug(() -> "旧数据库文件删除失败");
        }

        // Reopens a transaction so that the open helper can finish the one it started around
        // onCreate.
        db.beginTransaction();
        // Column additions depend on the old schema version: an old version of 1 gets both the
        // BaseOuName and the SequenceId columns, while version 0 gets only BaseOuName.
        if (oldVersion < 2) {
            String sqlExp = "ALTER TABLE Frame_User ADD COLUMN BaseOuName Text";
            db.execSQL(sqlExp);
        }

        if (oldVersion == version) {
            String sqlExp = "ALTER TABLE Frame_CurrentContact ADD COLUMN `SequenceId` Text";
            db.execSQL(sqlExp);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
