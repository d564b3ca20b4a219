/*
 * Builds SQL text for the events of one date, read from the guide's guidebook_event table and
 * ordered by start time, rank and name. The day window shifts timed events by hourOffset while
 * all-day events keep their calendar day, which matches how DatesWithEventsQuery assigns days.
 * getConditions builds the shared WHERE part, and getFullMyScheduleQuery also limits the rows to
 * ids read from the user's schedule in the app database.
 */
package com.sydato.android.network;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of one day of a guide's schedule, optionally of one track. A day starts hourOffset
 * hours after midnight, so timed events of the small hours belong to the day before.
 */
public class EventsForDateQuery {

    /**
     * Start times are compared as text in SQL, so bounds are printed in this zero-padded form,
     * where text order matches time order.
     */
    private static final DateTimeFormatter FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    private final LocalDate date;
    private final int hourOffset;
    /**
     * Null means events of every track.
     */
    private final Long trackId;

    public EventsForDateQuery(LocalDate date, int hourOffset, Long trackId) {
        this.date = date;
        this.hourOffset = hourOffset;
        this.trackId = trackId;
    }

    public LocalDate getDate() {
        return date;
    }

    public String getFullQuery() {
        return "SELECT * FROM guidebook_event WHERE " + getConditions() + " ORDER BY startTime, rank, name";
    }

    /** Only the events in the user's schedule, read from the app database. */
    public String getFullMyScheduleQuery(MyScheduleItemDao myScheduleItemDao) {
        // Keeps items whose hidden flag is null or false, the same visibility rule getAttending in
        // DatesWithEventsQuery uses.
        List<String> ids = new ArrayList<String>();
        for (MyScheduleItem item : myScheduleItemDao.queryBuilder()
                .whereOr(MyScheduleItemDao.Properties.Hidden.isNull(), MyScheduleItemDao.Properties.Hidden.eq(false))
                .list()) {
            ids.add(String.valueOf(item.getId()));
        }
        // Ids go into the SQL as a comma list such as "3,7,9"; if no items are found, the list is
        // empty.
        return "SELECT * FROM guidebook_event WHERE " + getConditions() + " AND id IN (" + join(ids)
            + ") ORDER BY startTime, rank, name";
    }

    private String getConditions() {
        // For date 2015-06-10 and hourOffset 4: day is "2015-06-10 00:00:00", nextDay "2015-06-11
        // 00:00:00", start "2015-06-10 04:00:00", end "2015-06-11 04:00:00".
        String day = FORMAT.print(date.toLocalDateTime(org.joda.time.LocalTime.MIDNIGHT));
        String nextDay = FORMAT.print(date.plusDays(1).toLocalDateTime(org.joda.time.LocalTime.MIDNIGHT));
        String start = FORMAT.print(date.toLocalDateTime(org.joda.time.LocalTime.MIDNIGHT).plusHours(hourOffset));
        String end = FORMAT.print(date.plusDays(1).toLocalDateTime(org.joda.time.LocalTime.MIDNIGHT).plusHours(hourOffset));
        // All-day events keep their calendar day.
        String conditions = "(allday = 1 AND startTime >= '" + day + "' AND startTime < '" + nextDay
            + "' OR IFNULL(allday, 0) != 1 AND startTime >= '" + start + "' AND startTime < '" + end + "')";
        if (trackId != null) {
            // Wrapping tracks in '|' lets one LIKE pattern match a whole id anywhere in the list:
            // "3|12" becomes "|3|12|", which matches '%|12|%' but not '%|1|%'. When tracks is NULL
            // the concatenation is NULL, so the row does not match.
            conditions += " AND ('|' || tracks || '|') LIKE '%|" + trackId.longValue() + "|%'";
        }
        return conditions;
    }

    private static String join(List<String> ids) {
        StringBuilder joined = new StringBuilder();
        for (String id : ids) {
            // A comma goes before every id except the first.
            joined.append(joined.length() == 0 ? "" : ",").append(id);
        }
        return joined.toString();
    }
}
