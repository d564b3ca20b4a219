/*
 * Builds guide bundles on disk for tests. make creates the folder and a guide.db holding the
 * guide, menu item, options and venue tables plus the tables DaoMaster creates, seeds one guide
 * row and one venue row, and closes the database. sql and addMenuItem then reopen that same file
 * read-write to change or add rows, so make must have run on the root first.
 */
package com.sydato.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Writes guide bundles: a folder holding guide.db with the tables the app reads.
 */
public class GuideBundles {

    /** The folder where the app keeps the bundle of a guide on the device. */
    public static File onDevice(Context context, String productIdentifier) {
        // The bundle lies in filesDir/bundles under the product identifier, so tests can check or
        // write files where the app reads them.
        return new File(new File(context.getFilesDir(), "bundles"), productIdentifier);
    }

    public static File make(Context context, String productIdentifier, int guideId, String name) {
        return make(onDevice(context, productIdentifier), productIdentifier, guideId, name);
    }

    public static File make(File root, String productIdentifier, int guideId, String name) {
        root.mkdirs();
        // openOrCreateDatabase makes guide.db if it is absent; calling make twice on one root
        // fails, as the CREATE TABLE statements have no IF NOT EXISTS.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(root, "guide.db"), null);
        db.execSQL("CREATE TABLE guidebook_guide (id INTEGER PRIMARY KEY, theme_id INTEGER, productIdentifier TEXT,"
            + " name TEXT, description TEXT, image TEXT, icon TEXT, url TEXT, rank INTEGER, guideVersion INTEGER,"
            + " bundleVersion INTEGER, updateDate TEXT, startDate TEXT, endDate TEXT, timezone TEXT, shortName TEXT)");
        // Only the id, product identifier and name vary; the versions are 1 and the schedule
        // fields fixed, and sql can change them afterwards, as MyGuidesTest does for the icon.
        db.execSQL("INSERT INTO guidebook_guide (id, productIdentifier, name, guideVersion, bundleVersion, updateDate,"
            + " startDate, endDate, timezone) VALUES (?, ?, ?, 1, 1, '2026-01-01 00:00:00', '2026-05-01',"
            + " '2026-05-03', 'Europe/Berlin')", new Object[] {guideId, productIdentifier, name});
        db.execSQL("CREATE TABLE guidebook_menuitem (id INTEGER PRIMARY KEY, guide_id INTEGER, parent_id INTEGER,"
            + " name TEXT, image TEXT, purpose TEXT, url TEXT, rank INTEGER)");
        db.execSQL("CREATE TABLE guidebook_options (id INTEGER PRIMARY KEY, key TEXT, value TEXT)");
        db.execSQL("CREATE TABLE guidebook_venue (id INTEGER PRIMARY KEY, name TEXT, street TEXT, city TEXT, state TEXT, latitude REAL, longitude REAL)");
        db.execSQL("INSERT INTO guidebook_venue (name, city) VALUES ('Hall 1', 'Berlin')");
        // The true argument asks for creation only of tables not already there.
        com.sydato.android.guide.DaoMaster.createAllTables(db, true);
        db.close();
        return root;
    }

    /** Runs SQL with arguments on the guide's database. */
    public static void sql(File root, String sql, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(root, "guide.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        db.close();
    }

    /** Adds a menu item to the guide's menu; parentId null puts it at the top. */
    public static void addMenuItem(File root, int id, int guideId, Integer parentId, String name, String purpose, String url) {
        // The rank is set to the id, so the items' ranks follow their ids.
        sql(root, "INSERT INTO guidebook_menuitem (id, guide_id, parent_id, name, purpose, url, rank) VALUES (?, ?, ?, ?, ?, ?, ?)",
            id, guideId, parentId, name, purpose, url, id);
    }
}
