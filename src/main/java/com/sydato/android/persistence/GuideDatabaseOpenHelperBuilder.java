/*
 * Builds the SQLiteOpenHelper for a guide database at a given location, with one migration per
 * entry of the migrations string-array resource. Blank entries become empty migrations, so each
 * migration stays at the same index as its entry. setContext must be called before build, because
 * reading the migrations needs the context's resources.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sydato.android.appcore.R;
import com.sydato.android.migration.EmptyMigration;
import com.sydato.android.migration.Migration;
import com.sydato.android.migration.MigratorOpenHelper;
import com.sydato.android.migration.RawSqlMigration;

public class GuideDatabaseOpenHelperBuilder {

    private String location;
    private Context context;

    public GuideDatabaseOpenHelperBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public GuideDatabaseOpenHelperBuilder setLocation(String location) {
        this.location = location;
        return this;
    }

    public SQLiteOpenHelper build() {
        return new MigratorOpenHelper(context, location, getMigrations(context));
    }

    private Migration[] getMigrations(Context context) {
        String[] migrationSqls = context.getResources().getStringArray(R.array.migrations);
        Migration[] migrations = new Migration[migrationSqls.length];
        // Index i of the result always matches entry i of the resource array.
        for (int i = 0; i < migrations.length; i++) {
            String sql = migrationSqls[i];
            if (TextUtils.isEmpty(sql)) {
                migrations[i] = new EmptyMigration();
            } else {
                migrations[i] = new RawSqlMigration(sql);
            }
        }
        return migrations;
    }

}
