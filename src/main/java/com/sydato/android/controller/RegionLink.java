/*
 * Turns location metadata records into list items of five kinds: point of interest, event, map,
 * URL link or unsupported. Each item knows how to open itself, which section headers it belongs
 * under and how to sort against items of its own kind. The static get methods choose the subclass
 * from the record's object type. PoiLink and EventLink load extra data through the guide's DAO
 * session in their constructors, so building links performs database reads. Items implement
 * MultipleChoiceView.Item so a list can show each title with an optional subtitle.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.sydato.android.app.activity.EventActivity;
import com.sydato.android.app.activity.PoiActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideLocationMetadata;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiCategory;
import com.sydato.android.guide.GuidePoiCategoryDao;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.MapParams;
import com.sydato.android.ui.view.MultipleChoiceView;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * Each subclass binds T to itself, so compareTo receives a link of the same kind.
 */
public abstract class RegionLink<T extends RegionLink> implements Serializable, MultipleChoiceView.Item, Comparable<T> {

    protected final GuideLocationMetadata metadata;

    @Override
    public String getTitle() {
        return metadata.getName();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean hasSubtitle() {
        return false;
    }

    protected RegionLink(GuideLocationMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Object type is checked in this order: "poi", "event", "map". Anything else becomes GbLink if
     * its URL is non-empty and UnsupportedLink otherwise, so a "poi" record that also has a URL is
     * still a PoiLink. EventLink gets its subtitle formatted right here because its constructor
     * has no Context.
     */
    public static RegionLink get(GuideLocationMetadata metadata, DaoSession guideDaoSession, Context context) {
        final String objectType = metadata.getObjectType();
        if ("poi".equals(objectType)) {
            return new PoiLink(metadata, guideDaoSession);
        } else if ("event".equals(objectType)) {
            EventLink link = new EventLink(metadata, guideDaoSession);
            link.setEventTimeString(context);
            return link;
        } else if ("map".equals(objectType)) {
            return new MapLink(metadata);
        } else {
            if (!TextUtils.isEmpty(metadata.getUrl())) {
                return new GbLink(metadata);
            } else {
                return new UnsupportedLink(metadata);
            }
        }
    }

    /**
     * Produces one link per record, in input order. An empty input list gives an empty result.
     */
    public static ArrayList<RegionLink> get(final List<GuideLocationMetadata> metadata, DaoSession guideDaoSession, Context context) {
        final ArrayList<RegionLink> regionLinks = new ArrayList<>();
        for (final GuideLocationMetadata datum : metadata) {
            regionLinks.add(RegionLink.get(datum, guideDaoSession, context));
        }
        return regionLinks;
    }

    public abstract void open(int guideId, Context context);

    public abstract List<String> getHeaders(Context context);

    private static class GbLink extends RegionLink<GbLink> {

        private GbLink(GuideLocationMetadata metadata) {
            super(metadata);
        }

        @Override
        public void open(int guideId, Context context) {
            UriLauncher.launch(metadata.getUrl(), context);
        }

        @Override
        public List<String> getHeaders(Context context) {
            return new ArrayList<String>() {{
                add(context.getString(R.string.TITLE_LINKS));
            }};
        }

        /**
         * Titles are compared in case-sensitive String order. PoiLink, MapLink and UnsupportedLink
         * sort the same way.
         */
        @Override
        public int compareTo(GbLink gbLink) {
            return this.getTitle().compareTo(gbLink.getTitle());
        }
    }

    private static class PoiLink extends RegionLink<PoiLink> {

        /**
         * Filled once by the constructor. getHeaders returns this same list every time and ignores
         * its Context.
         */
        private final List<String> headers = new ArrayList<String>();

        private PoiLink(GuideLocationMetadata metadata, DaoSession guideDaoSession) {
            super(metadata);
            makeHeaders(guideDaoSession);
        }

        @Override
        public void open(int guideId, Context context) {
            final long objectId = metadata.getObjectId();
            final Intent poiActivityIntent = new Intent(context, PoiActivity.class);
            new GuideParams(guideId).setAsExtras(poiActivityIntent);
            // The object id is passed as a String under "id", next to the guide extras from
            // GuideParams; EventLink builds its intent the same way.
            poiActivityIntent.putExtra("id",  String.valueOf(objectId));
            context.startActivity(poiActivityIntent);
        }

        @Override
        public List<String> getHeaders(Context context) {
            return headers;
        }

        /**
         * Categories are stored as one "|"-separated id string, so a point can fall under several
         * headers or none. For example, "12||7|" splits into "12", "" and "7" because split drops
         * trailing empty strings. The empty entry is skipped, and categories 12 and 7 contribute
         * their names. Ids for which parseIdLong returns a negative value are skipped.
         */
        private void makeHeaders(DaoSession guideDaoSession) {
            final GuidePoiDao guidePoiDao = guideDaoSession.getGuidePoiDao();
            final GuidePoiCategoryDao guidePoiCategoryDao = guideDaoSession.getGuidePoiCategoryDao();

            final GuidePoi guidePoi = guidePoiDao.load(metadata.getObjectId());
            final String[] categoryIds = guidePoi.getCategories().split("\\|");
            for (String categoryId : categoryIds) {
                if (TextUtils.isEmpty(categoryId)) {
                    continue;
                }
                long id = Util.parseIdLong(categoryId);
                if (id >=0) {
                    final GuidePoiCategory category = guidePoiCategoryDao.load(id);
                    headers.add(category.getName());
                }
            }
        }

        @Override
        public int compareTo(PoiLink poiLink) {
            return this.getTitle().compareTo(poiLink.getTitle());
        }
    }

    private static class MapLink extends RegionLink<MapLink> {

        private MapLink(GuideLocationMetadata metadata) {
            super(metadata);
        }

        @Override
        public void open(int guideId, Context context) {
            // The object id is cast to int for MapParams, and MapViewerFactory picks the viewer
            // for this guide.
            final MapParams mapParams = new MapParams((int) metadata.getObjectId().longValue(), guideId);
            MapViewerFactory.getViewer(guideId).viewMap(mapParams, context);
        }

        @Override
        public List<String> getHeaders(Context context) {
            return new ArrayList<String>() {{
                add(context.getString(R.string.MAP_TITLE));
            }};
        }

        @Override
        public int compareTo(MapLink mapLink) {
            return this.getTitle().compareTo(mapLink.getTitle());
        }
    }

    private static class UnsupportedLink extends RegionLink<UnsupportedLink> {

        private UnsupportedLink(GuideLocationMetadata metadata) {
            super(metadata);
        }

        /**
         * Opening only shows a toast, and the empty header list places this item under no section.
         */
        @Override
        public void open(int guideId, Context context) {
            final String message = Build.getStringLinkUnsupported(context);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public List<String> getHeaders(Context context) {
            return Collections.emptyList();
        }

        @Override
        public int compareTo(UnsupportedLink unsupportedLink) {
            return this.getTitle().compareTo(unsupportedLink.getTitle());
        }
    }

    private static class EventLink extends RegionLink<EventLink> {
        private static final int TIME_FLAGS = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH;

        /**
         * Starts empty, so hasSubtitle stays false unless setEventTimeString finds at least one
         * date.
         */
        private String eventTime = "";
        private LocalDateTime startDateTime;
        private LocalDateTime endDateTime;

        private EventLink(GuideLocationMetadata metadata, DaoSession guideDaoSession) {
            super(metadata);
            initDates(guideDaoSession);
        }

        @Override
        public void open(int guideId, Context context) {
            final Intent eventActivityIntent = new Intent(context, EventActivity.class);
            new GuideParams(guideId).setAsExtras(eventActivityIntent);
            eventActivityIntent.putExtra("id", "" + metadata.getObjectId());
            context.startActivity(eventActivityIntent);
        }

        @Override
        public List<String> getHeaders(Context context) {
            return new ArrayList<String>() {{
                add(context.getString(R.string.TITLE_EVENTS));
            }};
        }

        @Override
        public String getSubtitle() {
            return hasSubtitle() ? eventTime : "";
        }

        @Override
        public boolean hasSubtitle() {
            return !TextUtils.isEmpty(eventTime);
        }

        /**
         * setLocalDates must run before the local start and end times are read.
         */
        private void initDates(DaoSession guideDaoSession) {
            final GuideEvent guideEvent = guideDaoSession.getGuideEventDao().load(metadata.getObjectId());
            guideEvent.setLocalDates();
            startDateTime = guideEvent.getLocalStartTime();
            endDateTime = guideEvent.getLocalEndTime();
        }

        /**
         * Uses a range when both ends are known and otherwise the single known end. With neither,
         * eventTime keeps its empty value.
         */
        private void setEventTimeString(Context context) {
            if (startDateTime != null && endDateTime != null) {
                eventTime = DateUtil.formatDateRange(context, startDateTime.toDate(), endDateTime.toDate(), TIME_FLAGS);
            } else if (startDateTime != null) {
                eventTime = DateUtil.formatDateTime(context, startDateTime.toDate(), TIME_FLAGS);
            } else if (endDateTime != null) {
                eventTime = DateUtil.formatDateTime(context, endDateTime.toDate(), TIME_FLAGS);
            }
        }

        /**
         * When both events have a start time, they sort by start time. Otherwise the formatted
         * subtitles are compared as text, and an event with no time at all has an empty subtitle,
         * which sorts before any non-empty one.
         */
        @Override
        public int compareTo(EventLink eventLink) {
            if (startDateTime != null && eventLink.startDateTime != null) {
                return startDateTime.compareTo(eventLink.startDateTime);
            } else {
                return this.getSubtitle().compareTo(eventLink.getSubtitle());
            }
        }
    }
}
