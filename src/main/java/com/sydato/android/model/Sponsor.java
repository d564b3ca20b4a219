/*
 * Loads one sponsor row from the guidebook_sponsor table by its position in an unfiltered query.
 */
package com.sydato.android.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Sponsor {

    public String id = null;
    public String image;
    public String url;
    public Integer weight = null;


    Sponsor(int cursorIndex, SQLiteDatabase database) {
        Cursor cursor = database.query("guidebook_sponsor", new String[] {"id", "image", "url", "weight"},
                null, new String[] {}, null, null, null);
        try {
            // Moving to the first row and then cursorIndex steps lands on zero-based row
            // cursorIndex, so an index of 2 reads the third row returned.
            cursor.moveToFirst();
            cursor.move(cursorIndex);

            id = cursor.getString(0);
            image = cursor.getString(1);
            url = cursor.getString(2);

            // weight stays null when the column is null.
            String weightString = cursor.getString(3);
            if (weightString != null) {
                weight = Integer.parseInt(weightString);
            }
        } finally {
            cursor.close();
        }

    }

}
