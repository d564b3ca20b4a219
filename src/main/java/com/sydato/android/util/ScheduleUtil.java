package com.sydato.android.util;

import android.app.AlarmManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.controller.Now;
import com.sydato.android.controller.sync.MyScheduleItemAsyncEdge;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.model.GuideEventCursor;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.ui.view.ContextMenuMethods;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Helpers of the schedule and the user's own schedule ("my schedule"): the events the user added,
 * each with the minutes before it that its reminder rings.
 */
public class ScheduleUtil {

    /** The broadcast that tells the screens that the user's schedule changed. */
    public static final String MY_SCHEDULE_CHANGED = "MY_SCHEDULE_ITEM";

    private static final int TIME = DateUtils.FORMAT_SHOW_TIME;
    /**
     * Weekday and date, all abbreviated.
     */
    private static final int DATE = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL;

    /** Takes the user's schedule as the server has it, when a user is signed in. */
    public static void initialize(Context context) {
        // Only pulls from the server; local changes are pushed by syncUp.
        syncDown(context);
    }

    /** Gives a gb:// address the title of the menu item that leads to it. */
    public static String addTitle(String title, String url) {
        // Null title or url leaves url unchanged.
        if (url == null || title == null) {
            return url;
        }
        // appendQueryParameter encodes the title, so spaces and symbols are safe in the address.
        return Uri.parse(url).buildUpon().appendQueryParameter("title", title).build().toString();
    }

    private static MyScheduleItemDao getDao(Context context) {
        // A new session on each call, so each call reads the database afresh.
        return new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
    }

    public static boolean isAddedToMySchedule(Context context, Long eventId) {
        MyScheduleItem item = getDao(context).load(eventId);
        // Hidden items count as removed.
        return item != null && !Boolean.TRUE.equals(item.getHidden());
    }

    /** The events in the user's schedule of the guide that overlap the event. */
    public static List<GuideEvent> getMyScheduleConflict(Context context, GuideEvent event, Guide guide) {
        DateTimeZone zone = guide.getSummary().dateTimeZone;
        GuideEventDao events = guide.getDatabase(context).getSession().getGuideEventDao();
        List<GuideEvent> conflicts = new ArrayList<GuideEvent>();
        // The event's interval is built in the guide's zone before comparing.
        event.setInterval(zone);
        for (MyScheduleItem item : getDao(context).queryBuilder()
                .where(MyScheduleItemDao.Properties.GuideId.eq(guide.getGuideId())).list()) {
            // Hidden items and the event itself are never conflicts.
            GuideEvent other = Boolean.TRUE.equals(item.getHidden()) || item.getId().equals(event.getId())
                ? null : events.load(item.getId());
            // Events without a start time are skipped before an interval is built for them.
            if (other != null && other.getLocalStartTimeString() != null
                    && other.setInterval(zone).getInterval().overlaps(event.getInterval())) {
                conflicts.add(other);
            }
        }
        return conflicts;
    }

    /** Adds the event to the user's schedule, with a reminder minutes before it. */
    public static void setAlarm(int minutes, GuideEvent event, GuideProvider guide, Context context) {
        MyScheduleItemDao dao = getDao(context);
        // An existing item is reused, so adding an event again keeps its row, and a hidden one
        // comes back.
        MyScheduleItem item = dao.load(event.getId());
        if (item == null) {
            item = new MyScheduleItem(event.getId());
            item.setGuideId(guide.getGuideId());
            item.setProductIdentifier(guide.getProductIdentifier());
        }
        item.setPrior((long) minutes);
        // Re-adding clears hidden; the edited time stamps the change for the sync.
        item.setHidden(false);
        item.setEdited(System.currentTimeMillis());
        dao.insertOrReplace(item);
        // Alarms are rebuilt after the item is stored, so the new reminder is included.
        new AlarmUpdater(context, guide).update();
        changed(context);
    }

    /** Takes the event out of the user's schedule; the sync hears it as hidden. */
    public static void removeSchedule(Context context, GuideEvent event, String productIdentifier) {
        MyScheduleItemDao dao = getDao(context);
        MyScheduleItem item = dao.load(event.getId());
        if (item != null) {
            // The alarm goes before the item is hidden.
            new AlarmUpdater(context, item.getGuideId()).cancel(item);
            // Kept as a hidden row, not deleted, so the removal can be sent up.
            item.setHidden(true);
            item.setEdited(System.currentTimeMillis());
            dao.update(item);
            changed(context);
        }
    }

    private static void changed(Context context) {
        // The sync is started before the screens are told.
        syncUp(context);
        new BroadcastMessageManager(context).sendMessage(MY_SCHEDULE_CHANGED);
    }

    /** The tracks of the event ("tracks": track ids joined by "|"). */
    public static List<GuideTrack> getColoredTracks(GuideEvent event, GuideTrackDao dao) {
        return loadTracks(event.getTracks(), dao);
    }

    /** The colours of the tracks of the event that have one. */
    public static List<Integer> getTrackColors(GuideEventCursor event, GuideTrackDao dao) {
        List<Integer> colors = new ArrayList<Integer>();
        for (GuideTrack track : loadTracks(event.getTracks(), dao)) {
            if (getColor(track) != null) {
                colors.add(getColor(track));
            }
        }
        return colors;
    }

    private static List<GuideTrack> loadTracks(String ids, GuideTrackDao dao) {
        List<GuideTrack> tracks = new ArrayList<GuideTrack>();
        if (ids != null) {
            // split takes a regex, so | must be escaped; bare it would split between every
            // character.
            for (String id : ids.split("\\|")) {
                // Blank ids are skipped; a non-number id throws NumberFormatException.
                GuideTrack track = id.trim().isEmpty() ? null : dao.load(Long.valueOf(id.trim()));
                if (track != null) {
                    tracks.add(track);
                }
            }
        }
        return tracks;
    }

    /** The track's colour ("#RRGGBB"), or null when it has none. */
    public static Integer getColor(GuideTrack track) {
        try {
            // parseColor throws IllegalArgumentException on colour text it cannot read; that
            // counts as no colour.
            return track.getColor() == null ? null : android.graphics.Color.parseColor(track.getColor());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String format(Context context, LocalDateTime time, int flags) {
        // toDate and DateUtils both use the device's zone, so the wall-clock time shown equals the
        // local time given.
        return DateUtils.formatDateTime(context, time.toDate().getTime(), flags);
    }

    /** The day and time; the day is left out when it is today. */
    public static String getDateTimeString(Context context, LocalDateTime start, LocalDate today) {
        return start.toLocalDate().equals(today) ? format(context, start, TIME) : format(context, start, DATE | TIME);
    }

    /** The day of start. */
    public static String getDateString(Context context, LocalDateTime start, LocalDate today) {
        // Shows the day only.
        return format(context, start, DATE);
    }

    /** The times from start to end. */
    public static String getRangeString(Context context, LocalDateTime start, LocalDateTime end) {
        // Same-day ranges show times only; otherwise each end also shows its day.
        boolean sameDay = start.toLocalDate().equals(end.toLocalDate());
        return DateUtils.formatDateRange(context, start.toDate().getTime(), end.toDate().getTime(), sameDay ? TIME : DATE | TIME);
    }

    /** The day and the times from start to end. */
    public static String getRangeStringWithDate(Context context, LocalDateTime start, LocalDateTime end) {
        return DateUtils.formatDateRange(context, start.toDate().getTime(), end.toDate().getTime(), DATE | TIME);
    }

    /** The days from start to end. */
    public static String getDateRangeString(Context context, LocalDateTime start, LocalDateTime end) {
        return DateUtils.formatDateRange(context, start.toDate().getTime(), end.toDate().getTime(), DATE);
    }

    /** The label of a reminder the given minutes before an event. */
    public static String getAlarmText(int minutes, Context context) {
        return ContextMenuMethods.getLabel(context, minutes);
    }

    /** The reminder label of the event in the user's schedule; null when it is not in it. */
    public static String getAlarmText(long eventId, MyScheduleItemDao dao, Context context) {
        MyScheduleItem item = dao.load(eventId);
        // Null when the event is not in the schedule, is hidden, or has no reminder minutes.
        return item == null || Boolean.TRUE.equals(item.getHidden()) || item.getPrior() == null ? null
            : getAlarmText(item.getPrior().intValue(), context);
    }

    /** Sets the reminder of an event of my schedule; a null alarm manager means the system's. */
    public static void createEventAlarm(Context context, int eventId, String title, String productIdentifier,
                                        Date start, int minutes, AlarmManager alarmManager) {
        // The guide of productIdentifier must be in GuideSet; a null alarm manager falls back to
        // the system's.
        new AlarmUpdater(context, GuideSet.get().get(productIdentifier).getGuideId()).set(eventId, title, productIdentifier,
            start.getTime(), minutes, alarmManager == null ? (AlarmManager) context.getSystemService(Context.ALARM_SERVICE) : alarmManager);
    }

    public static void cancelEventAlertAlarm(Context context, long eventId, String title, String productIdentifier) {
        // The guide of productIdentifier must be in GuideSet.
        new AlarmUpdater(context, GuideSet.get().get(productIdentifier).getGuideId()).cancel(eventId, productIdentifier);
    }

    /** The version that items made here now are stamped as received with. */
    public static long getNextVersion(Context context) {
        // The current time in milliseconds.
        return System.currentTimeMillis();
    }

    /** The tracks a schedule shows ("track" parameter: ids joined by ","), sorted; empty for all. */
    public static long[] getTracks(Bundle arguments) {
        String tracks = arguments == null ? null : arguments.getString("track");
        if (tracks == null || tracks.trim().isEmpty()) {
            // No parameter, or a blank one, means all tracks.
            return new long[0];
        }
        String[] ids = tracks.split(",");
        long[] parsed = new long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Spaces around ids are allowed; a non-number throws NumberFormatException. E.g. "3,
            // 1,2" gives [1, 2, 3].
            parsed[i] = Long.parseLong(ids[i].trim());
        }
        // Sorted, so the same set of tracks in any order gives equal arrays.
        Arrays.sort(parsed);
        return parsed;
    }

    /** Whether a schedule shows only my schedule ("attending" parameter "true" or "1"). */
    public static boolean isAttending(Bundle arguments) {
        String attending = arguments == null ? null : arguments.getString("attending");
        // Anything else, null, "TRUE" and "yes" included, means false.
        return "true".equals(attending) || "1".equals(attending);
    }

    /** Whether today falls within the days of the schedule. */
    public static boolean isEventHappening(List<LocalDate> dates, DateTimeZone timeZone) {
        LocalDate today = LocalDate.now(timeZone);
        // dates must be ascending: only the first and last are compared. An empty list gives
        // false.
        return !dates.isEmpty() && !today.isBefore(dates.get(0)) && !today.isAfter(dates.get(dates.size() - 1));
    }

    /** The position of today's day, or of the next day with events. */
    public static int getNowPosition(List<LocalDate> dates, DateTimeZone timeZone) {
        LocalDate today = LocalDate.now(timeZone);
        if (dates.isEmpty() || today.isBefore(dates.get(0))) {
            // No days, or today is before the first day.
            throw new Now.BeforeEventException();
        }
        for (int i = 0; i < dates.size(); i++) {
            // The first day on or after today: today itself, or the next day with events.
            if (!dates.get(i).isBefore(today)) {
                return i;
            }
        }
        // Every day lies before today.
        throw new Now.AfterEventException();
    }

    public static void syncUp(Context context) {
        MyScheduleItemAsyncEdge.getInstance(context).syncUp();
    }

    public static void syncDown(Context context) {
        MyScheduleItemAsyncEdge.getInstance(context).syncDown();
    }

    public static void clearLastSyncedUp(Context context) {
        MyScheduleItemAsyncEdge.getInstance(context).clearLastSyncedUp();
    }

    public static void clearLastSyncedDown(Context context) {
        MyScheduleItemAsyncEdge.getInstance(context).clearLastSyncedDown();
    }

    public static void clearMyScheduleItemSyncDb(Context context) {
        // Deletes every item of every guide, hidden ones too.
        getDao(context).deleteAll();
    }

    public static void cancelAllAlarms(Context context) {
        // Cancels the alarms of every guide in GuideSet.
        for (Guide guide : GuideSet.get()) {
            new AlarmUpdater(context, guide.getGuideId()).cancelAll();
        }
    }
}
