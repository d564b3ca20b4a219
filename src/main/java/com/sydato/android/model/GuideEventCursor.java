/*
 * Typed, read-only view of one event row of a database Cursor. Column indices are looked up once,
 * by the first instance, and shared by every later instance. Each getter reads the cursor's
 * current row. Start, end and interval values are parsed lazily and cached per instance, and the
 * interval drives the happening-now and happening-later checks.
 */
package com.sydato.android.model;

import android.database.Cursor;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.DateUtil;

import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class GuideEventCursor {
    private final Cursor cursor;

    /**
     * Shared by all instances, with -1 until initialized; getColumnIndex also returns -1 for a
     * column missing from the cursor.
     */
    private static int id_index = -1;
    private static int guide_id_index = -1;
    private static int import_id_index = -1;
    private static int name_index = -1;
    private static int description_index = -1;
    private static int image_index = -1;
    private static int allowRating_index = -1;
    private static int addToSchedule_index = -1;
    private static int deleted_index = -1;
    private static int last_updated_index = -1;
    private static int locations_index = -1;
    private static int links_index = -1;
    private static int startTime_index = -1;
    private static int endTime_index = -1;
    private static int tracks_index = -1;
    private static int rank_index = -1;
    private static int allday_index = -1;

    /**
     * Once true, indices are never looked up again, so every later cursor is assumed to have the
     * same column layout as the first.
     */
    private static boolean indices_initialized = false;

    private static void initializeIndices(Cursor cursor) {
        id_index = cursor.getColumnIndex("id");
        guide_id_index = cursor.getColumnIndex("guide_id");
        import_id_index = cursor.getColumnIndex("import_id");
        name_index = cursor.getColumnIndex("name");
        description_index = cursor.getColumnIndex("description");
        image_index = cursor.getColumnIndex("image");
        allowRating_index = cursor.getColumnIndex("allowRating");
        addToSchedule_index = cursor.getColumnIndex("addToSchedule");
        deleted_index = cursor.getColumnIndex("deleted");
        last_updated_index = cursor.getColumnIndex("last_updated");
        locations_index = cursor.getColumnIndex("locations");
        links_index = cursor.getColumnIndex("links");
        startTime_index = cursor.getColumnIndex("startTime");
        endTime_index = cursor.getColumnIndex("endTime");
        tracks_index = cursor.getColumnIndex("tracks");
        rank_index = cursor.getColumnIndex("rank");
        allday_index = cursor.getColumnIndex("allday");

        indices_initialized = true;
    }

    public long getId() {
        return cursor.getLong(id_index);
    }

    public int getGuideId() {
        return cursor.getInt(guide_id_index);
    }

    public String getImportId() {
        return cursor.getString(import_id_index);
    }

    public String getName() {
        return cursor.getString(name_index);
    }

    public String getDescription() {
        return cursor.getString(description_index);
    }

    public String getImage() {
        return cursor.getString(image_index);
    }

    /**
     * Boolean columns are stored as integers, and any nonzero value reads as true.
     */
    public boolean getAllowRating() {
        return cursor.getShort(allowRating_index) != 0;
    }

    public boolean getAddToSchedule() {
        return cursor.getShort(addToSchedule_index) != 0;
    }

    public boolean getDeleted() {
        return cursor.getShort(deleted_index) != 0;
    }

    public String lastUpdated() {
        return cursor.getString(last_updated_index);
    }

    public String getLocations() {
        return cursor.getString(locations_index);
    }

    public String getLinks() {
        return cursor.getString(links_index);
    }

    public String getLocalStartTimeString() {
        return cursor.getString(startTime_index);
    }

    public String getLocalEndTimeString() {
        return cursor.getString(endTime_index);
    }

    public String getTracks() {
        return cursor.getString(tracks_index);
    }

    public int getRank() {
        return cursor.getInt(rank_index);
    }

    public boolean getAllDay() {
        return cursor.getShort(allday_index) != 0;
    }

    private Date startDate;
    /**
     * The first non-null result is cached regardless of tz, so a later call with another zone
     * returns the earlier Date. A null tz uses the device default zone.
     */
    public Date getStartDate(TimeZone tz) {

        if (startDate != null) {
            return startDate;
        }

        if (tz != null) {
            startDate = DateUtil.iso8601ToDate(this.getLocalStartTimeString(), tz);
        } else {
            startDate = DateUtil.iso8601ToDate(this.getLocalStartTimeString(), TimeZone.getDefault());
        }

        return startDate;
    }

    private Date endDate;
    public Date getEndDate(TimeZone tz) {

        if (endDate != null) {
            return endDate;
        }

        if (tz != null) {
            endDate = DateUtil.iso8601ToDate(this.getLocalEndTimeString(), tz);
        } else {
            endDate = DateUtil.iso8601ToDate(this.getLocalEndTimeString(), TimeZone.getDefault());
        }

        return endDate;
    }

    private LocalDateTime localStartTime;
    public LocalDateTime getLocalStartTime() {
        if (localStartTime != null) {
            return localStartTime;
        }

        setLocalStartTime();
        return localStartTime;
    }
    /**
     * Finds the column by name on each call instead of using the cached index. A null column
     * leaves the previous value in place.
     */
    private void setLocalStartTime() {
        String startTimeString;
        startTimeString = cursor.getString(cursor.getColumnIndex("startTime"));

        if (startTimeString != null) {
            localStartTime = GuideEvent.parseLocalDateTime(startTimeString);
        }
    }

    private LocalDateTime localEndTime;
    public LocalDateTime getLocalEndTime() {
        if (localEndTime != null) {
            return localEndTime;
        }

        setLocalEndTime();
        return localEndTime;
    }
    /**
     * Reuses the start time through getLocalStartTime, so the start is parsed first when it is not
     * cached.
     */
    private void setLocalEndTime() {
        String endTimeString;
        endTimeString = cursor.getString(cursor.getColumnIndex("endTime"));

        if (endTimeString != null) {
            localEndTime = GuideEvent.parseLocalDateTime(endTimeString);
        }

        // An end time that is not after the start time is treated as missing
        if (localEndTime != null && !localEndTime.isAfter(getLocalStartTime())) {
            localEndTime = null;
        }
    }

    private Interval interval;

    /**
     * Built on first use only; the zone passed on later calls is ignored.
     */
    public Interval getInterval(DateTimeZone tz) {
        if (interval == null) {
            setInterval(tz);
        }

        return interval;
    }

    /**
     * Re-reads both times from the current row. With no usable end time, the interval runs to the
     * start of the next day in tz, so a 14:00 event with no end covers 14:00 up to midnight.
     */
    public void setInterval(DateTimeZone tz) {
        setLocalStartTime();
        setLocalEndTime();

        DateTime startInterval = localStartTime.toDateTime(tz);
        DateTime endInterval;

        if (localEndTime == null) {
            endInterval = localStartTime.toLocalDate().plusDays(1).toDateTimeAtStartOfDay(tz);
        } else {
            endInterval = localEndTime.toDateTime(tz);
        }

        interval = new Interval(startInterval, endInterval);
    }

    /**
     * Joda intervals include the start and exclude the end, so an instant equal to the end is not
     * happening now.
     */
    public boolean isHappeningNow(DateTime timeToCheck, DateTimeZone tz) {
        return getInterval(tz).contains(timeToCheck);
    }

    /**
     * Strictly after, so an event starting exactly at dateTime is not later.
     */
    public boolean isHappeningLater(DateTime dateTime, DateTimeZone tz) {
        return getInterval(tz).getStart().isAfter(dateTime);
    }


    public GuideEventCursor(Cursor cursor, int position) {
        if(!indices_initialized) {
            initializeIndices(cursor);
        }
        // Moving the shared cursor changes the row that every wrapper on it reads from, not just
        // this one.
        cursor.moveToPosition(position);
        this.cursor = cursor;
    }
}
