package com.sydato.android.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a database file and brings it to the last version of its migrations: migration i takes
 * the database from version i to version i + 1.
 */
public class MigratorOpenHelper extends SQLiteOpenHelper {

    private final Migration[] migrations;

    public MigratorOpenHelper(Context context, String path, Migration[] migrations) {
        // The database version is the number of migrations, so appending one runs it on the next
        // open. Never remove or reorder migrations.
        super(context, path, null, migrations.length);
        this.migrations = migrations;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new file runs every migration, starting from version 0.
        onUpgrade(db, 0, migrations.length);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: old version 2 and new version 5 run migrations 2, 3 and 4.
        for (int version = oldVersion; version < newVersion; version++) {
            migrations[version].apply(db);
        }
    }
}
