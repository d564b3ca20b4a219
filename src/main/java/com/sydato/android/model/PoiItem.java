package com.sydato.android.model;

import android.database.Cursor;

/**
 * A row of a POI list: the POI's id, name, label and thumbnail file.
 */
public class PoiItem {

    private final long poiId;
    private final String name;
    private final String label;
    private final String thumbnail;

    /** Reads the row the cursor stands on, as PoiQuery selects it. */
    public PoiItem(Cursor cursor) {
        // getColumnIndex gives -1 for a missing column, so the cursor's query must select all four
        // columns.
        poiId = cursor.getLong(cursor.getColumnIndex("id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        label = cursor.getString(cursor.getColumnIndex("label"));
        thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
    }

    public long getPoiId() {
        return poiId;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getPoiThumbnail() {
        return thumbnail;
    }
}
