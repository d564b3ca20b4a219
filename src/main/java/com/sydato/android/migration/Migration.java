package com.sydato.android.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step that brings a database from one version to the next.
 */
public interface Migration {
    /**
     * Called once per version step, in the order of the list.
     */
    void apply(SQLiteDatabase db);
}
