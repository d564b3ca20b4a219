package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The map of a guide that the user looked at last.
 */
public class MapPreferences {

    private final SharedPreferences preferences;
    private final String key;

    public MapPreferences(int guideId, Context context) {
        this.preferences = context.getSharedPreferences("maps", Context.MODE_PRIVATE);
        // One key per guide in the shared "maps" file, so each guide keeps its own last map.
        this.key = "map:" + guideId;
    }

    /** -1 when none was looked at. */
    public long getMapPreference() {
        return preferences.getLong(key, -1);
    }

    /**
     * mapId must not be null, because putLong unboxes it.
     */
    public void saveMapPreference(Long mapId) {
        preferences.edit().putLong(key, mapId).commit();
    }
}
