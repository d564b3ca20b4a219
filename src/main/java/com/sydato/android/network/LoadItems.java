/*
 * Background task that loads guide events for one date as a Cursor and builds one ScheduleRowData
 * per row, then hands both to a Listener. The private constructor allows only the nested
 * subclasses, which are reached through the two static factories. All queries every guide event,
 * and Attending queries only events in the user's schedule. execute opens the guide database into
 * the guideDb field before calling executeQuery, because both subclasses read that field. The
 * factory that builds rows uses the date, the hour offset, the guide's time zone and the track
 * DAO.
 */
package com.sydato.android.network;

import android.content.Context;
import android.database.Cursor;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.model.GuideEventCursor;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.model.ScheduleRowDataFactory;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public abstract class LoadItems extends Task<Cursor> {
    public static final String TAG = "LoadScheduleItems";
    /**
     * Set in execute just before executeQuery, and null until then.
     */
    protected GuideDatabase guideDb;

    public interface Listener {
        void onCursorLoaded(Cursor cursor, List<ScheduleRowData> rowData);
    }

    private final Listener listener;
    protected final EventsForDateQuery query;
    private final LocalDate date;
    private final int hourOffset;
    private final Guide guide;
    private final Context context;
    /**
     * Stays index-aligned with the cursor, so entry i describes row i. For example, a cursor of 3
     * rows gives 3 entries.
     */
    private List<ScheduleRowData> rowData;

    public static LoadItems getLoadAll(EventsForDateQuery query, LocalDate date, int hourOffset,
                                       Guide guide, Context context, Listener listener) {

        return new All(query, date, hourOffset, guide, context, listener);
    }

    public static LoadItems getLoadAttending(EventsForDateQuery query, LocalDate date, int hourOffset,
                                             Guide guide, Context context, Listener listener) {

        return new Attending(query, date, hourOffset, guide, context, listener);
    }

    private LoadItems(EventsForDateQuery query, LocalDate date, int hourOffset,
                      Guide guide, Context context, Listener listener) {
        this.query = query;
        this.context = context;
        this.date = date;
        this.hourOffset = hourOffset;
        this.guide = guide;
        this.listener = listener;
    }

    protected abstract Cursor executeQuery(MyScheduleItemDao myScheduleItemDao);

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Cursor execute() throws Cancelled {
        guideDb = guide.getDatabase(context);

        GuideTrackDao trackDao = guideDb.getSession().getGuideTrackDao();
        ScheduleRowDataFactory scheduleRowDataFactory = new ScheduleRowDataFactory(date, hourOffset, guide.getSummary().dateTimeZone, context, trackDao);
        Cursor cursor;

        try {
            MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
            cursor = executeQuery(myScheduleItemDao);

            // A null cursor yields an empty list, so listeners get a non-null list unless an
            // OutOfMemoryError is thrown first.
            rowData = new ArrayList<>(cursor == null ? 0 : cursor.getCount());

            if (cursor != null) {

                for (int i = 0; i < cursor.getCount(); i++) {
                    // A new GuideEventCursor is made for each position. The loop reads getCount()
                    // on every pass, so the cursor must not change size meanwhile.
                    GuideEventCursor eventCursor = new GuideEventCursor(cursor, i);
                    rowData.add(scheduleRowDataFactory.fromEventCursor(eventCursor, myScheduleItemDao));
                }
            }
        } catch (OutOfMemoryError e) {
            cursor = null;
        }
        return cursor;
    }

    @Override
    protected void onPostExecute() {
        if (listener != null) {
            // The listener receives the cursor and the row list together, and no call is made when
            // there is no listener.
            listener.onCursorLoaded(getResult(), rowData);
        }
    }

    private static class All extends LoadItems {
        private All(EventsForDateQuery query, LocalDate date, int hourOffset,
                            Guide guide, Context context, Listener listener) {
            super(query, date, hourOffset, guide, context, listener);
        }

        @Override
        protected Cursor executeQuery(MyScheduleItemDao myScheduleItemDao) {
            return guideDb.queryGuideEvents(query);
        }
    }

    private static class Attending extends LoadItems {

        private Attending(EventsForDateQuery query, LocalDate date, int hourOffset,
                          Guide guide, Context context, Listener listener) {
            super(query, date, hourOffset, guide, context, listener);
        }

        @Override
        protected Cursor executeQuery(MyScheduleItemDao myScheduleItemDao) {
            return guideDb.queryGuideEventsInMySchedule(query, myScheduleItemDao);
        }
    }
}
