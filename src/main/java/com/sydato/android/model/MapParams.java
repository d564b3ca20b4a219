package com.sydato.android.model;

import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.io.File;

/**
 * Which map of a guide to show, and the location to point out on it, as fragment arguments or
 * intent extras.
 */
public class MapParams {

    private static final String KEY_MAP_ID = "mapId";
    private static final String KEY_GUIDE_ID = "guideId";
    private static final String KEY_LOCATION_ID = "locationId";

    private final Bundle bundle;

    public MapParams(int mapId, int guideId) {
        bundle = new Bundle();
        // Stored as a long, though passed as an int, because getMapId reads it with getLong. A
        // Bundle's getLong returns the default for an int value.
        bundle.putLong(KEY_MAP_ID, mapId);
        bundle.putInt(KEY_GUIDE_ID, guideId);
    }

    public MapParams(Bundle bundle) {
        // A null bundle gives empty params: no map, no guide and no location.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    /** -1 when no map is named. */
    public long getMapId() {
        return bundle.getLong(KEY_MAP_ID, -1);
    }

    /** The folder of the guide's bundle, with its guide.db and map images. */
    public String getRootPath() {
        // The guide must be downloaded; otherwise guide is null and the next line throws.
        Guide guide = GuideSet.get().getDownloadedWithId(bundle.getInt(KEY_GUIDE_ID, -1));
        return new File(guide.getDatabasePath()).getParent();
    }

    public boolean hasLocationId() {
        // -1 means no location is set.
        return getLocationId() != -1;
    }

    public int getLocationId() {
        return bundle.getInt(KEY_LOCATION_ID, -1);
    }

    public MapParams setLocationId(int locationId) {
        bundle.putInt(KEY_LOCATION_ID, locationId);
        return this;
    }

    public Bundle toBundle() {
        // A copy, so the caller's changes do not reach these params.
        return new Bundle(bundle);
    }

    public void setAsExtras(Intent intent) {
        // Copies the keys into the intent's extras; later calls to setLocationId do not reach the
        // intent.
        intent.putExtras(bundle);
    }
}
