/*
 * Serializable pins that show a location in one of two ways. Interactive pins open the guide's own
 * map viewer at a location. The Google Maps family either opens GmapsActivity with an event or POI
 * id, or opens a web URL built from stored coordinates. Callers use drop to show the pin, and use
 * getMapName, getLocationName and getMapId to label it; several names are looked up through a
 * DaoSession.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.GmapsActivity;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.model.MapParams;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Util;

import java.io.Serializable;

public abstract class Pin implements Serializable {

    /**
     * Subclasses can pass -1 here; the venue pin does.
     */
    protected final int locationId;

    protected Pin(int locationId) {
        this.locationId = locationId;
    }

    public abstract void drop(Guide guide, Context context);
    public abstract String getMapName(DaoSession session);
    public abstract String getLocationName(DaoSession session);
    public abstract int getMapId();

    public static class Interactive extends Pin {
        private final int mapId;

        public Interactive(int locationId, int mapId) {
            super(locationId);
            this.mapId = mapId;
        }

        @Override
        public void drop(Guide guide, Context context) {
            // Both the map parameters and the choice of viewer depend on the guide id, and the
            // pin's location is preselected on the map.
            MapParams params = new MapParams(mapId, guide.getGuideId())
                            .setLocationId(locationId);
            MapViewerFactory.getViewer(guide.getGuideId())
                            .viewMap(params, context);
        }

        @Override
        public String getLocationName(DaoSession session) {
            return session.getGuideLocationDao()
                            .load((long)locationId)
                            .getName();
        }

        @Override
        public String getMapName(DaoSession session) {
            return session.getGuideMapDao()
                            .load((long) mapId)
                            .getName();
        }

        @Override
        public int getMapId() {
            return mapId;
        }
    }

    /**
     * Every Google Maps pin reports the fixed name "Google Maps" and map id -1 instead of an
     * interactive map id.
     */
    private static abstract class GmapPin extends Pin {
        protected GmapPin(int locationId) {
            super(locationId);
        }

        @Override
        public String getMapName(DaoSession session) {
            return "Google Maps";
        }

        @Override
        public int getMapId() {
            return -1;
        }
    }

    /**
     * The id is kept as a string so the venue pin can carry a non-numeric value. drop sends it
     * under a subclass-chosen key, together with the product identifier.
     */
    private static abstract class GmapAppPin extends GmapPin {
        protected final String id;

        protected GmapAppPin(int locationId, String id) {
            super(locationId);
            this.id = id;
        }

        @Override
        public void drop(Guide guide, Context context) {
            Intent intent = new Intent(context, GmapsActivity.class);
            intent.putExtra(getIdKey(), id+"");
            intent.putExtra("prodIdent", guide.getProductIdentifier());
            context.startActivity(intent);
        }

        protected abstract String getIdKey();
    }

    public static class GmapEventPin extends GmapAppPin {
        public GmapEventPin(int locationId, int eventId) {
            super(locationId, String.valueOf(eventId));
        }

        @Override
        protected String getIdKey() {
            return "event";
        }

        /**
         * Parses the stored id back to a number: an eventId of 42 is stored as "42" and loaded as
         * 42L.
         */
        @Override
        public String getLocationName(DaoSession session) {
            return session.getGuideEventDao()
                            .load(Long.valueOf(id))
                            .getName();
        }
    }

    public static class GmapPoiPin extends GmapAppPin {
        public GmapPoiPin(int locationId, int poiId) {
            super(locationId, String.valueOf(poiId));
        }

        /**
         * This private constructor accepts any string id; it is used by the venue pin.
         */
        private GmapPoiPin(int locationId, String poiId) {
            super(locationId, poiId);
        }

        @Override
        protected String getIdKey() {
            return "poi";
        }

        @Override
        public String getLocationName(DaoSession session) {
            return session.getGuidePoiDao()
                            .load(Long.valueOf(id))
                            .getName();
        }
    }

    /**
     * Sends "geninfo" under the "poi" key. It must override getLocationName because the parent
     * would call Long.valueOf on "geninfo" and throw NumberFormatException.
     */
    public static class GmapVenuePin extends GmapPoiPin {
        public GmapVenuePin() {
            super(-1, "geninfo");
        }

        @Override
        public String getLocationName(DaoSession session) {
            // Uses the first stored venue, so an empty venue table throws
            // IndexOutOfBoundsException.
            return session.getGuideVenueDao().loadAll().get(0).getName();
        }
    }

    /**
     * Copies the coordinates and name when constructed, so drop and getLocationName never touch
     * the database. The location id is narrowed from long to int.
     */
    public static class GmapWebPin extends GmapPin {
        private final float lat;
        private final float lon;
        private final String locationName;

        public GmapWebPin(GuideLocation location) {
            super((int)location.getId().longValue());
            lat = location.getLatitude();
            lon = location.getLongitude();

            locationName = location.getName();
        }

        @Override
        public void drop(Guide guide, Context context) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Util.getGmapsUrl(locationName, lat, lon)));
            context.startActivity(intent);
        }

        @Override
        public String getLocationName(DaoSession session) {
            return locationName;
        }
    }
}
