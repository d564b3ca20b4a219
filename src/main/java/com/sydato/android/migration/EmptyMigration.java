package com.sydato.android.migration;

import android.database.sqlite.SQLiteDatabase;

/** A version step that changes nothing. */
public class EmptyMigration implements Migration {
    /**
     * Keeps a version number in the list when that version changes nothing.
     */
    @Override
    public void apply(SQLiteDatabase db) {
    }
}
