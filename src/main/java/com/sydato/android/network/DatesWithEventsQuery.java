/*
 * Collects the days that have events into a sorted set, cutting days the way EventsForDateQuery
 * does, so the days listed match the days that query can show. getAll takes every event of the
 * guide database, and getAttending takes the user's visible schedule items for one guide and loads
 * their events. Both pass each event to add, which drops events with no start time or not on the
 * chosen tracks and then maps the start time to a day. The track filter depends on the tracks
 * array being sorted ascending.
 */
package com.sydato.android.network;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * The days of a guide's schedule that have events, in ascending order, as EventsForDateQuery
 * splits them: a day starts hourOffset hours after midnight. With tracks, only their events count.
 */
public class DatesWithEventsQuery {

    /**
     * Hours after midnight at which a day begins; a timed event starting before that hour counts
     * for the previous day.
     */
    private final int hourOffset;
    /**
     * Track ids to keep, which must be sorted ascending for the binary search in isOnTracks; an
     * empty array keeps every event.
     */
    private final long[] tracks;

    public DatesWithEventsQuery(int hourOffset, long[] tracks) {
        this.hourOffset = hourOffset;
        this.tracks = tracks;
    }

    public Set<LocalDate> getAll(GuideEventDao eventDao) {
        // The TreeSet keeps days in ascending order and counts a day once, however many events
        // fall on it.
        Set<LocalDate> days = new TreeSet<LocalDate>();
        for (GuideEvent event : eventDao.loadAll()) {
            add(event, days);
        }
        return days;
    }

    /** The days with events in the user's schedule of the guide. */
    public Set<LocalDate> getAttending(GuideEventDao eventDao, MyScheduleItemDao myScheduleItemDao, int guideId) {
        Set<LocalDate> days = new TreeSet<LocalDate>();
        for (MyScheduleItem item : myScheduleItemDao.queryBuilder()
                .where(MyScheduleItemDao.Properties.GuideId.eq(guideId)).list()) {
            // A null hidden flag counts as visible; only an explicit true skips the item.
            if (!Boolean.TRUE.equals(item.getHidden())) {
                // The schedule item's id is used as the event id; if no event has that id, load
                // gives null and add ignores it.
                add(eventDao.load(item.getId()), days);
            }
        }
        return days;
    }

    private void add(GuideEvent event, Set<LocalDate> days) {
        if (event == null || event.getLocalStartTimeString() == null || !isOnTracks(event.getTracks())) {
            return;
        }
        LocalDateTime start = GuideEvent.parseLocalDateTime(event.getLocalStartTimeString());
        // With hourOffset 4, a timed event at 2015-06-11 02:30 becomes 2015-06-10 22:30 and counts
        // for June 10, while an all-day event keeps its own calendar date.
        days.add(Boolean.TRUE.equals(event.getAllDay()) ? start.toLocalDate() : start.minusHours(hourOffset).toLocalDate());
    }

    private boolean isOnTracks(String eventTracks) {
        if (tracks.length == 0) {
            return true;
        }
        // Splits the event's track list on '|', so "3| 12" gives 3 and 12 after trimming; blank
        // pieces are skipped, and a piece that is not a number makes parseLong throw
        // NumberFormatException.
        for (String id : eventTracks == null ? new String[0] : eventTracks.split("\\|")) {
            if (!id.trim().isEmpty() && Arrays.binarySearch(tracks, Long.parseLong(id.trim())) >= 0) {
                return true;
            }
        }
        return false;
    }
}
