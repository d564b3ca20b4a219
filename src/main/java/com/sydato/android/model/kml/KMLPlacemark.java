package com.sydato.android.model.kml;

/**
 * A place read from a KML file, which a map balloon can show; it has no detail screen.
 */
public class KMLPlacemark {
}
