package com.sydato.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The raw-SQL tables of the app database that older versions kept: to-do tasks and event
 * alerts. initialize() creates them when absent and takes over the old tasks database once.
 */
public class GuidebookDBAdapter extends AbstractDBAdapter {

    /**
     * IF NOT EXISTS lets initialize run on every start without error and leaves existing rows
     * alone.
     */
    private static final String[] CREATE_TABLES = {
        "CREATE TABLE IF NOT EXISTS tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, status INTEGER,"
            + " prodident TEXT, attachmentname TEXT, attachmentid TEXT)",
        "CREATE TABLE IF NOT EXISTS myalerts (_id INTEGER PRIMARY KEY AUTOINCREMENT, prodident TEXT, eventId TEXT)",
        "CREATE TABLE IF NOT EXISTS myalerts_mys (_id INTEGER PRIMARY KEY AUTOINCREMENT, prodident TEXT,"
            + " eventId TEXT, eventtitle TEXT, eventstart TEXT, eventend TEXT, alerttime INTEGER)",
    };

    public static void initialize(Context context) {
        SQLiteDatabase db = new GuidebookDatabase(context).getDatabase();
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
        new GuidebookDBAdapter(context).open().close();
    }

    private GuidebookDBAdapter(Context context) {
        super(context);
    }
}
