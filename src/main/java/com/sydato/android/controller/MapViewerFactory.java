/*
 * Keeps one map viewer per guide id in a static map. getViewer returns the registered viewer or,
 * when there is none, one that starts MapActivity with the params as extras. Registering again for
 * the same id replaces the earlier viewer, and a viewer stays until removeViewer is called for
 * that guide.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.MapActivity;
import com.sydato.android.model.MapParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The map viewer of each guide: the map screen that is showing registers itself; otherwise a
 * map screen is opened.
 */
public class MapViewerFactory {

    private static final Map<Integer, MapViewer> VIEWERS = new HashMap<Integer, MapViewer>();

    private static final MapViewer OPEN_MAP = new MapViewer() {
        @Override
        public void viewMap(MapParams params, Context context) {
            Intent intent = new Intent(context, MapActivity.class);
            // The params go into the intent's extras so that MapActivity can read them.
            params.setAsExtras(intent);
            context.startActivity(intent);
        }
    };

    public static void setViewer(int guideId, MapViewer viewer) {
        VIEWERS.put(guideId, viewer);
    }

    public static void removeViewer(int guideId) {
        VIEWERS.remove(guideId);
    }

    public static MapViewer getViewer(int guideId) {
        MapViewer viewer = VIEWERS.get(guideId);
        return viewer == null ? OPEN_MAP : viewer;
    }
}
