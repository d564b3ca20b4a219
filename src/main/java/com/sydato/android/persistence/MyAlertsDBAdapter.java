package com.sydato.android.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

/**
 * Answers whether an alert row exists in the "myalerts" table for a given product identifier and
 * event id, using the shared database handle mdb.
 */
public class MyAlertsDBAdapter extends AbstractDBAdapter {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_PRODIDENT = "prodident";
    public static final String KEY_EVENTID = "eventId";

    private static final String DATABASE_TABLE = "myalerts";

    public MyAlertsDBAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Runs a parameterised query on both keys and returns true when at least one row matches. The
     * cursor is closed on both branches before returning.
     */
    public boolean inMyAlerts(String aProdIdent, String eventId) throws SQLException {

        Cursor mCursor = mdb.query(DATABASE_TABLE, new String[] {KEY_PRODIDENT, KEY_EVENTID},
                                   KEY_PRODIDENT + "=? AND " + KEY_EVENTID + "=?",
                                   new String[] {String.valueOf(aProdIdent), String.valueOf(eventId)},
                                   null, null, null);
        boolean result;

        if (mCursor.moveToFirst() && mCursor.getCount() != 0) {
            mCursor.close();
            result = true;
        } else {
            mCursor.close();
            result = false;
        }

        return result;
    }

    /**
     * Plain holder for one stored alert. Its constructor is package-private, so records are built
     * inside this package, for example by MyAlertsDBAdapter_mys.getAlertsForProduct.
     */
    public static class AlertRecord {

        AlertRecord(String productId, String eventId, int alertValue) {
            this.productId = productId;
            this.eventId = eventId;
            this.alertValue = alertValue;
        }

        public String productId;
        public String eventId;
        /**
         * Minutes before the event, as read from the alert-time column.
         */
        public int alertValue;
    }

}
