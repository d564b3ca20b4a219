/*
 * Turns a guide's event, POI or place records into map pins, all read through the one guide
 * DaoSession given at construction. fromPoi and fromEvent load the link rows of one item and pass
 * them to fromPoiLocations or fromEventLocations. Each link's place is tested with isOnGoogleMap,
 * which gives a Google map pin carrying both the place id and the item id. Any other place goes to
 * add, which gives an interactive pin on the map of the place's region, a web pin, or nothing.
 */
package com.sydato.android.persistence;

import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuidePoiLocation;
import com.sydato.android.guide.GuidePoiLocationDao;
import com.sydato.android.guide.GuideRegion;
import com.sydato.android.guide.GuideRegionDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the pins of a guide's places: a place drawn on one of the guide's maps gets a pin on
 * that map; any other place with coordinates gets a pin on a Google map, in the app for an event's
 * or a POI's place and on the web for a place alone.
 */
public class PinFactory {

    /**
     * The location type that marks a place drawn as a region on one of the guide's own maps rather
     * than placed by coordinates.
     */
    private static final String INTERACTIVE = "gb-interactive";

    private final DaoSession session;

    public PinFactory(DaoSession session) {
        this.session = session;
    }

    public ArrayList<Pin> fromPoi(long poiId) {
        return fromPoiLocations(session.getGuidePoiLocationDao().queryBuilder()
            .where(GuidePoiLocationDao.Properties.PoiId.eq(poiId)).list());
    }

    public ArrayList<Pin> fromEvent(long eventId) {
        return fromEventLocations(session.getGuideEventLocationDao().queryBuilder()
            .where(GuideEventLocationDao.Properties.EventId.eq(eventId)).list());
    }

    public ArrayList<Pin> fromLocation(int locationId) {
        ArrayList<Pin> pins = new ArrayList<Pin>();
        // load looks the place up by primary key and gives null for an unknown id; add skips null,
        // so the list is then empty.
        add(pins, session.getGuideLocationDao().load((long) locationId));
        return pins;
    }

    public ArrayList<Pin> fromPoiLocations(List<GuidePoiLocation> poiLocations) {
        ArrayList<Pin> pins = new ArrayList<Pin>();
        for (GuidePoiLocation poiLocation : poiLocations) {
            // isOnGoogleMap and add test the same conditions, so a place that fails here is null,
            // interactive or lacks a coordinate. For such a place add gives only a region pin or
            // nothing, never a web pin.
            if (isOnGoogleMap(poiLocation.getLocation())) {
                // Both ids are narrowed to int with intValue, as the pin constructors take ints.
                pins.add(new Pin.GmapPoiPin(poiLocation.getLocationId().intValue(), poiLocation.getPoiId().intValue()));
            } else {
                add(pins, poiLocation.getLocation());
            }
        }
        return pins;
    }

    public ArrayList<Pin> fromEventLocations(List<GuideEventLocation> eventLocations) {
        ArrayList<Pin> pins = new ArrayList<Pin>();
        for (GuideEventLocation eventLocation : eventLocations) {
            if (isOnGoogleMap(eventLocation.getLocation())) {
                pins.add(new Pin.GmapEventPin(eventLocation.getLocationId().intValue(), eventLocation.getEventId().intValue()));
            } else {
                add(pins, eventLocation.getLocation());
            }
        }
        return pins;
    }

    /** A place with coordinates, shown on a Google map. */
    private static boolean isOnGoogleMap(GuideLocation location) {
        // Calling equals on the constant lets a null location type count as not interactive. Both
        // latitude and longitude must be set; a place with only one of them gets no Google pin.
        return location != null && !INTERACTIVE.equals(location.getLocType())
            && location.getLatitude() != null && location.getLongitude() != null;
    }

    private void add(List<Pin> pins, GuideLocation location) {
        if (location == null) {
            return;
        }
        int locationId = (int) location.getId().longValue();
        if (INTERACTIVE.equals(location.getLocType())) {
            // limit(1) keeps unique from throwing when the place has regions on several maps; the
            // first region found decides the map.
            GuideRegion region = session.getGuideRegionDao().queryBuilder()
                .where(GuideRegionDao.Properties.LocationId.eq(locationId)).limit(1).unique();
            // An interactive place that has no region gets no pin at all.
            if (region != null) {
                pins.add(new Pin.Interactive(locationId, (int) region.getMapId().longValue()));
            }
        } else if (location.getLatitude() != null && location.getLongitude() != null) {
            pins.add(new Pin.GmapWebPin(location));
        }
    }
}
