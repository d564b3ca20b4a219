package com.sydato.android.ui.view;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.sydato.android.model.kml.KMLPlacemark;

/**
 * A map item that carries what its balloon opens: an Event or a POI, or else a KML placemark.
 */
public class GuidebookOverlayItem extends OverlayItem {

    private final Object obj;
    private final KMLPlacemark placemark;

    /**
     * Both obj and placemark are stored as given; nothing checks which of them is set.
     */
    public GuidebookOverlayItem(GeoPoint point, String title, String snippet, Object obj, KMLPlacemark placemark) {
        super(point, title, snippet);
        this.obj = obj;
        this.placemark = placemark;
    }

    public Object getObj() {
        return obj;
    }

    public KMLPlacemark getPlacemark() {
        return placemark;
    }
}
