/*
 * Applies one schema step by running its SQL text through execSQL piece by piece, in the order
 * written.
 */
package com.sydato.android.migration;

import android.database.sqlite.SQLiteDatabase;

/** A version step given as SQL statements separated by ";". */
public class RawSqlMigration implements Migration {

    private final String sql;

    public RawSqlMigration(String sql) {
        this.sql = sql;
    }

    @Override
    public void apply(SQLiteDatabase db) {
        for (String statement : sql.split(";")) {
            // Skips whitespace-only pieces, such as the newline left after the final semicolon of
            // "A;\n".
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }
}
