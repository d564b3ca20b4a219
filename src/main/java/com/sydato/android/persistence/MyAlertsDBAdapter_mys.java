package com.sydato.android.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.sydato.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * Reads and writes event alerts in the "myalerts_mys" table on mdb: inserting one alert, fetching
 * one by product and event, listing a product's alerts as AlertRecord objects, and deleting all
 * alerts of a product. Dates are stored as ISO 8601 strings produced by DateUtil.
 */
public class MyAlertsDBAdapter_mys extends AbstractDBAdapter {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_PRODIDENT = "prodident";
    public static final String KEY_EVENTID = "eventId";
    public static final String KEY_EVENTTITLE = "eventtitle";
    public static final String KEY_EVENTSTART = "eventstart";
    public static final String KEY_EVENTEND = "eventend";
    public static final String KEY_ALERTTIME = "alerttime"; // in minutes

    private static final String DATABASE_TABLE = "myalerts_mys";

    public MyAlertsDBAdapter_mys(Context ctx) {
        super(ctx);
    }

    /**
     * eventStart is always converted, while eventEnd may be null and is then stored as a null
     * column. Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert
     * fails.
     */
    public long createAlert(String prodIdent, String eventId, String eventTitle, Date eventStart, Date eventEnd,
                            int alertTime) {
        String startingDate = DateUtil.dateToIso8601String(eventStart);
        String endingDate = eventEnd != null ? DateUtil.dateToIso8601String(eventEnd) : null;
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_PRODIDENT, prodIdent);
        initialValues.put(KEY_EVENTID, eventId);
        initialValues.put(KEY_EVENTTITLE, eventTitle);
        initialValues.put(KEY_EVENTSTART, startingDate);
        initialValues.put(KEY_EVENTEND, endingDate);
        initialValues.put(KEY_ALERTTIME, alertTime);
        return mdb.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Returns the cursor already moved to its first row; if nothing matches, the cursor is past
     * the end. The caller owns the cursor and must close it.
     */
    public Cursor getMyAlert(String aProdIdent, String eventId) throws SQLException {

        Cursor mCursor = mdb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_PRODIDENT, KEY_EVENTID, KEY_ALERTTIME},
                KEY_PRODIDENT + "=? AND " + KEY_EVENTID + "=?",
                new String[] {String.valueOf(aProdIdent), String.valueOf(eventId)},
                null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public ArrayList<MyAlertsDBAdapter.AlertRecord> getAlertsForProduct(String prodIdent) {
        ArrayList<MyAlertsDBAdapter.AlertRecord> result = new ArrayList<MyAlertsDBAdapter.AlertRecord>();
        // The projection order fixes the column indexes used below: 0 is the row id (unused), 1 is
        // the event id, and 2 is the alert time.
        Cursor cur = mdb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_EVENTID, KEY_ALERTTIME},
                               KEY_PRODIDENT + "=?", new String[] {String.valueOf(prodIdent)}, null, null, null);
        if (cur == null) {
            Log.e("Guidebook", "Unable to open cursor to alert database!");
            return result;
        }
        // Walks every row. With no matches the cursor starts after the last row, and an empty list
        // is returned.
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
            MyAlertsDBAdapter.AlertRecord ar = new MyAlertsDBAdapter.AlertRecord(prodIdent, cur.getString(1),
                                                                                 cur.getInt(2));
            result.add(ar);
            cur.moveToNext();
        }
        cur.close();
        return result;
    }

    /**
     * Deletes every alert of the product and returns how many rows were removed.
     */
    public int deleteEventsAlerts(String prodIdent) {
        return mdb.delete(
                DATABASE_TABLE,
                KEY_PRODIDENT + "=?",
                new String[] {String.valueOf(prodIdent)});
    }
}
