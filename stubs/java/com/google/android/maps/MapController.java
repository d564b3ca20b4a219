/*
 * Stand-in for the Google Maps v1 add-on: moves the map's centre.
 */
package com.google.android.maps;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.setCenter(point);
    }

    /**
     * Jumps without animation.
     */
    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }
}
