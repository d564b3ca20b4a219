/*
 * Opens the app database through GuidebookDatabase's helper, falling back to read-only access when
 * a writable connection cannot be had. After opening, it migrates the rows of a legacy tasks
 * database by attaching it and copying its rows, but only when the current tasks table is empty.
 * It then deletes the legacy tasks and alerts files. Callers must call open before anything else
 * uses mdb, and close releases both the helper and the connection.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.sydato.android.DaoMaster;

import java.util.Arrays;

public abstract class AbstractDBAdapter {

    private DaoMaster.OpenHelper mDBHelper;
    protected SQLiteDatabase mdb;

    private final Context context; 

    public AbstractDBAdapter(Context ctx) 
    {
        this.context = ctx;
    }

    // Open the database connection
    public AbstractDBAdapter open() 
    {
        // An existing open connection is reused, but the legacy-data check below runs on every
        // call.
        if ((mdb == null) || !mdb.isOpen())
        {
            Log.d("Guidebook", "Opening DB");
            try {
                mDBHelper = new GuidebookDatabase.OpenHelper(context);
                mdb = mDBHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                // mDBHelper was assigned before getWritableDatabase threw, so the read-only
                // fallback uses the same helper.
                mdb = mDBHelper.getReadableDatabase();
            }
        }

        /*
         * If the tasks table is empty and the old tasks db exists,
         * copy its tasks over with a sql insert
         */
        long x = fetchTableRowCount("tasks");
        // Starts true so the legacy file is also deleted when no copy is tried, for example when
        // tasks already holds 5 rows.
        boolean copied = true;
        if (Arrays.asList(context.databaseList()).contains("guidebooktasks") && x == 0) {
                String path = context.getDatabasePath("guidebooktasks").getPath();
    
            // The file path is bound as an argument, while the alias is fixed SQL text.
            String sql = "ATTACH DATABASE ? AS guidebooktasks";
            mdb.execSQL(sql, new String[] {path});
            // select * needs the legacy tasks table to have the same columns in the same order as
            // the current one.
            String sqlInsert = "insert into tasks select * from guidebooktasks.tasks";

            try {
                mdb.execSQL(sqlInsert);
            } catch (SQLException e) {
                Log.e("Guidebook", e.toString());
                e.printStackTrace();
                // A failed copy keeps the legacy file, so a later open finds the table still empty
                // and tries again.
                copied = false;
            }
        }
        //drop the old tasks db, unless its tasks could not be copied
        if (copied) {
            context.deleteDatabase("guidebooktasks");
        }

        //drop the old alerts db, not migrating
        context.deleteDatabase("guidebookalerts");
        
        return this;
    }

    /**
     * The table name is concatenated into the SQL, so only fixed table names belong here.
     */
    private long fetchTableRowCount(String table){
        String sql = "SELECT COUNT(*) FROM " + table;
        try (SQLiteStatement statement = mdb.compileStatement(sql)) {
            return statement.simpleQueryForLong();
        }
    }

    // Close the database connection.
    public void close() 
    {
        // Closing under the helper's lock serializes it with other code that synchronizes on the
        // same helper.
        if (mDBHelper != null) {
            synchronized (mDBHelper) {
                mDBHelper.close();
            }
        }
        try {
            if (mdb != null && !mdb.isOpen()) {
                mdb.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
