package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.model.MapParams;

/**
 * Shows a map of a guide at a location.
 */
public interface MapViewer {
    /**
     * OPEN_MAP uses the context to start a map screen.
     */
    void viewMap(MapParams params, Context context);
}
