/*
 * Wraps the SQLite database for one guide, stored at a given path, for raw map, POI and event
 * queries and for greenDAO sessions. Connections are cached per path in a static map, so every
 * instance for the same path shares one SQLiteDatabase. Each connection is opened through
 * GuideDatabaseOpenHelperBuilder, so the migrations run on first open. Each instance captures its
 * connection once, when it is constructed.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.DaoMaster;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.network.EventsForDateQuery;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GuideDatabase {

    /**
     * Shared by every instance and keyed by file path; open adds entries, and any new open
     * replaces the previous entry for that path.
     */
    private static final Map<String, SQLiteDatabase> DATABASES = new HashMap<>();
    private final DaoMaster master;

    private final SQLiteDatabase db;

    /**
     * Always opens a new connection and replaces the cached one, even when one exists. Instances
     * already constructed keep the connection they captured.
     */
    public static void reopenDatabase(String path, Context context) {
        open(path, context);
    }

    private static SQLiteDatabase get(String path, Context context) {
        if (!DATABASES.containsKey(path)) {
            open(path, context);
        }
        return DATABASES.get(path);
    }

    private static void open(String path, Context context) {
        SQLiteOpenHelper openHelper = new GuideDatabaseOpenHelperBuilder()
                    .setContext(context)
                    .setLocation(path)
                    .build();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        DATABASES.put(path, db);
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public DaoSession getSession() {
        // With no identity scope, sessions do not cache entities, so each query builds fresh
        // objects.
        return master.newSession(IdentityScopeType.None);
    }

    public GuideDatabase(String path, Context context) {
        db = get(path, context);
        master = new DaoMaster(db);
    }

    public Cursor queryMapEventNames(String constraint, Guide guide) {
        // Only events whose end time is after the current time, formatted through the guide, are
        // returned. They come from interactive-map locations whose name contains the constraint,
        // with the latest start date first.
        String now = DateUtil.getGuideDateString(new Date(), guide);
        return db.rawQuery(
        "select distinct T.id, T.name, T.startTime, T.endTime from guidebook_location_metadata as LMD, guidebook_event as T, guidebook_location as L "
            + "where LMD.obj_type='event' and LMD.obj_id=T.id and LMD.loc_id = L.id and datetime(T.endTime) > datetime(?) and T.name like ? and L.locType=? order by date(T.startTime) desc",
            new String[] {now,
                '%' + constraint + '%',
                "gb-interactive" });
    }

    /**
     * Categories are stored as pipe-separated ids. The four patterns match the id as the whole
     * value, the last element, the first element or a middle element. For category 7 they match 7,
     * 3|7, 7|3 and 3|7|9.
     */
    public Cursor queryMapPoiCategory(String constraint, long category) {
        return db.rawQuery(
            "select distinct T.id, T.name from guidebook_location_metadata as LMD, guidebook_poi as T, guidebook_location as L "
            + "where LMD.obj_type='poi' and LMD.obj_id=T.id and LMD.loc_id = L.id and (T.categories=? or T.categories like ? or T.categories like ? or T.categories like ?) and T.name like ? and L.locType=? ",
            new String[] {
                String.valueOf(category),
                "%|" + category,
                category + "|%",
                "%|" + category + "|%",
                '%' + constraint + '%',
                "gb-interactive" });
    }

    /**
     * The id is aliased to _id, the column name Android cursor adapters require.
     */
    public Cursor queryMapLocations(String constraint) {
        return db.rawQuery("select distinct L.id as _id, L.name as lname from guidebook_location as L where L.locType=? and L.name like ?;",
            new String[] {"gb-interactive", '%' + constraint + '%' });
    }

    /**
     * An empty or null constraint runs the full query with no arguments. Otherwise the argument
     * order must match the placeholders in the search query.
     */
    public Cursor queryGuidePois(PoiQuery poiQuery, String constraint) {
        return TextUtils.isEmpty(constraint) ?
                db.rawQuery(poiQuery.getFullQuery(), new String[0]) :
                db.rawQuery(poiQuery.getSearchQuery(), new String[] {'*' + constraint + '*', poiQuery.getCategory()});
    }

    public Cursor queryGuideEvents(EventsForDateQuery eventsForDate) {
        return db.rawQuery(eventsForDate.getFullQuery(), new String[0]);
    }

    public Cursor queryGuideEventsInMySchedule(EventsForDateQuery eventsForDate, MyScheduleItemDao myScheduleItemDao) {
        return db.rawQuery(eventsForDate.getFullMyScheduleQuery(myScheduleItemDao), new String[0]);
    }

    public boolean queryGuidePoisThumbnailsExist(PoiQuery poiQuery) {
        // try-with-resources closes the cursor; any row at all counts as thumbnails existing.
        try (Cursor cursor = db.rawQuery(poiQuery.getThumbnailsExistQuery(), new String[0])) {
            return cursor.getCount() > 0;
        }
    }

}
