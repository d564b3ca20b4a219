/*
 * Holds the app's main SQLite database in one static connection shared by every instance. Each
 * instance wraps that connection with two greenDAO masters, one for the guide schema and one for
 * the app schema. initialize moves a legacy database file to the current name and should run
 * before the first constructor opens data. runWithAttachedDb attaches a second database file under
 * a fixed alias for the length of a single callback.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.DaoSession;
import com.sydato.android.appguidedatabase.DaoMaster;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class GuidebookDatabase {

    private static final String DATABASE_NAME = "data";
    private static final String ATTACHED_DATABASE_NAME = "ATTACHED_DB";
    private static final String OLD_DATABASE_NAME = "guidebookdata";

    public interface SqlRunnable<T> {
        T run();
    }
    /**
     * Whichever constructor runs first opens this connection, and later constructors reuse it
     * whatever arguments they pass. resetDb only drops the reference, so the next constructor
     * opens a new connection.
     */
    private static SQLiteDatabase db;
    private static final Object ATTACHED_DB_LOCK = new Object();

    public static void resetDb() {
        db = null;
    }

    /**
     * Reads the static connection, so a constructor must have run first; the context argument is
     * not used.
     */
    public static String getPath(Context context) {
        return db.getPath();
    }

    public static void initialize(Context context) {
        renameOldDbIfExists(context);
    }

    private static void renameOldDbIfExists(Context context) {

        File oldDatabase = context.getDatabasePath(OLD_DATABASE_NAME);
        File newDatabase = context.getDatabasePath(DATABASE_NAME);

        // An existing database under the new name is deleted first, because the file move fails
        // when the destination exists. Failures are printed and otherwise ignored.
        if (oldDatabase.exists()) {
            try {
                if (newDatabase.exists()) {
                    FileUtils.forceDelete(newDatabase);
                }
                FileUtils.moveFile(oldDatabase, newDatabase);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public <T> T runWithAttachedDb(SqlRunnable<T> sqlRunnable, String fileName) {
        // The alias is fixed, so attachments are serialized: a second attach under the same alias
        // while one is active would fail.
        synchronized (ATTACHED_DB_LOCK) {
            try {
                this.attachDatabase(fileName);
                return sqlRunnable.run();
            } finally {
                // Detach runs even when the runnable throws. An attach failure is rethrown, so the
                // runnable never runs without the attachment.
                this.detachDatabase();
            }
        }
    }

    public SQLiteDatabase getDatabase() { return db; }

    public DaoSession newAppSession() { return appMaster.newSession(IdentityScopeType.None); }
    public com.sydato.android.appguidedatabase.DaoSession newGuideSession() { return guideMaster.newSession(); }

    private final DaoMaster guideMaster;
    private final com.sydato.android.DaoMaster appMaster;
    public GuidebookDatabase(Context context) {
        db = (db == null) ? new OpenHelper(context).getWritableDatabase() : db;
        guideMaster = new DaoMaster(db);
        appMaster = new com.sydato.android.DaoMaster(db);
    }

    public GuidebookDatabase(String fileName) {
        // fileName takes effect only when no connection is open yet; the app-schema tables are
        // then created if they are missing.
        db = (db == null) ? SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.CREATE_IF_NECESSARY) : db;
        com.sydato.android.DaoMaster.createAllTables(db, true);
        guideMaster = new DaoMaster(db);
        appMaster = new com.sydato.android.DaoMaster(db);
    }

    private void attachDatabase(String fileName) {
        try {
            File file = new File(fileName);
            String filePath = file.getAbsolutePath();
            // The path is bound as an argument, while the alias is constant text in the SQL.
            db.execSQL("attach database ? as " + ATTACHED_DATABASE_NAME + ";", new Object[] {filePath});
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    private void detachDatabase() {
        try {
            db.execSQL("detach database " + ATTACHED_DATABASE_NAME);
        } catch (Exception e) {
            // Detach errors are printed and swallowed, so they do not replace the callback's
            // result or its exception.
            e.printStackTrace();
        }
    }

    public static class OpenHelper extends com.sydato.android.DaoMaster.OpenHelper {

        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // An upgrade only creates tables that are missing; it never drops or alters existing
            // ones.
            com.sydato.android.DaoMaster.createAllTables(sqLiteDatabase, true);
        }

    }

}
