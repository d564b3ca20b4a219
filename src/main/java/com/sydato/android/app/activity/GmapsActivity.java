/*
 * Shows one place on a Google map. onCreate finds the guide by its product identifier, resolves a
 * location with findLocation, and finishes at once if there is no guide or location or the
 * location lacks coordinates. It then builds one overlay item for the event, the venue or the POI,
 * and PinOverlay shows that item as the map's only pin. The overlay class's guide is set
 * statically before the pin is added.
 */
package com.sydato.android.app.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuidePoiLocation;
import com.sydato.android.guide.GuidePoiLocationDao;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.model.Event;
import com.sydato.android.model.POI;
import com.sydato.android.ui.view.GoogleAnnotationItemizedOverlay;
import com.sydato.android.ui.view.GuidebookOverlayItem;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

import java.util.List;

/**
 * Shows where an event or POI of a guide ("event" or "poi" id, "prodIdent") takes place, as a pin
 * on a Google map; the pin's balloon opens its details. The "poi" "geninfo" is the guide's venue,
 * whose balloon opens the General Info page.
 */
public class GmapsActivity extends MapActivity {

    /**
     * Static, so it is shared by every instance and outlives this screen.
     */
    private static GeoPoint curMapGeoPoint;

    /** The point of the item last tapped on the map. */
    public static void setCurMapGeoPoint(GeoPoint point) {
        curMapGeoPoint = point;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Guide guide = GuideSet.get().get(getIntent().getStringExtra("prodIdent"));
        DaoSession session = guide == null ? null : guide.getDatabase(this).getSession();
        GuideLocation location = session == null ? null : findLocation(session);
        // With no usable location there is nothing to show, and the screen closes before any view
        // is set.
        if (location == null || location.getLatitude() == null || location.getLongitude() == null) {
            finish();
            return;
        }
        // GeoPoint takes microdegrees as ints: a latitude of 52.5 becomes 52500000, and the cast
        // drops any further fraction.
        GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
        String event = getIntent().getStringExtra("event");
        String poi = getIntent().getStringExtra("poi");
        // The same order as findLocation: an event id wins over a POI id, and "geninfo" means the
        // venue, with no details object.
        GuidebookOverlayItem item = event != null
            ? new GuidebookOverlayItem(point, session.getGuideEventDao().load(Long.valueOf(event)).getName(),
                location.getName(), new Event(Long.valueOf(event)), null)
            : "geninfo".equals(poi)
            ? new GuidebookOverlayItem(point, location.getName(), null, poi, null)
            : new GuidebookOverlayItem(point, session.getGuidePoiDao().load(Long.valueOf(poi)).getName(),
                location.getName(), new POI(Long.valueOf(poi)), null);

        MapView mapView = new MapView(this, null);
        // Set before the overlay is made and added.
        GoogleAnnotationItemizedOverlay.setGuide(guide.getSummary());
        mapView.getOverlays().add(new PinOverlay(getResources().getDrawable(R.drawable.map_pin), mapView, item));
        // Centres on the pin; no zoom level is set.
        mapView.getController().setCenter(point);
        setContentView(mapView);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // The map draws a pin only, not a route.
        return false;
    }

    /**
     * Reads the same extras as onCreate; returns null when neither is set or no location row
     * matches.
     */
    private GuideLocation findLocation(DaoSession session) {
        String event = getIntent().getStringExtra("event");
        String poi = getIntent().getStringExtra("poi");
        if (event != null) {
            List<GuideEventLocation> links = session.getGuideEventLocationDao().queryBuilder()
                .where(GuideEventLocationDao.Properties.EventId.eq(Long.valueOf(event))).list();
            // An event with several locations is placed at its first link only.
            return links.isEmpty() ? null : links.get(0).getLocation();
        } else if ("geninfo".equals(poi)) {
            // the guide's venue, named from the venue table
            List<GuideVenue> venues = session.getGuideVenueDao().loadAll();
            // The first venue stands in for the guide, with its name and coordinates and no id.
            return venues.isEmpty() ? null : new GuideLocation(null, null, venues.get(0).getName(), null,
                venues.get(0).getLatitude(), venues.get(0).getLongitude());
        } else if (poi != null) {
            List<GuidePoiLocation> links = session.getGuidePoiLocationDao().queryBuilder()
                .where(GuidePoiLocationDao.Properties.PoiId.eq(Long.valueOf(poi))).list();
            return links.isEmpty() ? null : links.get(0).getLocation();
        }
        return null;
    }

    /** The one pin of the screen. */
    private static class PinOverlay extends GoogleAnnotationItemizedOverlay<GuidebookOverlayItem> {

        private final GuidebookOverlayItem item;

        PinOverlay(Drawable marker, MapView mapView, GuidebookOverlayItem item) {
            super(marker, mapView);
            this.item = item;
            // populate() has to come after item is set, since it reads the items through size()
            // and createItem().
            populate();
        }

        @Override
        protected OverlayItem createItem(int index) {
            return item;
        }

        @Override
        public int size() {
            // Fixed at one, so createItem is only called for index 0.
            return 1;
        }
    }
}
