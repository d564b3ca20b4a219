package com.sydato.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The venue of a guide: its name and address.
 */
public class Location {

    public String name;
    public String street;
    public String city;
    public String state;

    /** Reads the first venue of the guide's database. */
    public Location(Context context, String productIdentifier, SQLiteDatabase db) {
        // Only the first venue row is read; with no rows, every field stays null.
        Cursor cursor = db.query("guidebook_venue", new String[] {"name", "street", "city", "state"},
            null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
                street = cursor.getString(1);
                city = cursor.getString(2);
                state = cursor.getString(3);
            }
        } finally {
            // Closed in finally, so the cursor is freed even when a read throws.
            cursor.close();
        }
    }

    /** Reads a venue object of the guide directory. */
    public Location(JSONObject venue, String id) {
        // The null default keeps a missing key null rather than an empty string, like the other
        // readers.
        name = venue.optString("name", null);
        street = venue.optString("street", null);
        city = venue.optString("city", null);
        state = venue.optString("state", null);
    }

    /** Reads the venue element the parser stands on, up to its end tag. */
    public Location(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // The venue's depth marks its own end tag; the end tags of its children sit one level
        // deeper.
        int depth = xpp.getDepth();
        // Also stops at the end of the document, so a cut-off venue does not loop forever.
        while (xpp.next() != XmlPullParser.END_DOCUMENT && !(xpp.getEventType() == XmlPullParser.END_TAG && xpp.getDepth() == depth)) {
            if (xpp.getEventType() == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                // Each child must hold text only, since nextText throws on nested elements. It
                // leaves the parser on the child's end tag.
                String text = xpp.nextText();
                // Tags match regardless of case; the text of unknown tags is read and dropped.
                if (tag.equalsIgnoreCase("name")) {
                    name = text;
                } else if (tag.equalsIgnoreCase("street")) {
                    street = text;
                } else if (tag.equalsIgnoreCase("city")) {
                    city = text;
                } else if (tag.equalsIgnoreCase("state")) {
                    state = text;
                }
            }
        }
    }

    public boolean hasCityOrState() {
        // Null and empty strings both count as unknown.
        return !isEmpty(city) || !isEmpty(state);
    }

    /** "City, State", or the one of them that is known. */
    public String getCityStateString() {
        // Example: "Springfield" and "IL" give "Springfield, IL". With both unknown, state is
        // returned as it is, which may be null or empty.
        return isEmpty(city) ? state : isEmpty(state) ? city : city + ", " + state;
    }

    public boolean hasStreet() {
        return !isEmpty(street);
    }

    /** Street, city and state, each on a line of its own. */
    public String formattedAddress() {
        // Example: a street and city alone give "street\ncity". City and state share one line.
        // With nothing known, the result may be null.
        return hasStreet() ? (hasCityOrState() ? street + "\n" + getCityStateString() : street) : getCityStateString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
