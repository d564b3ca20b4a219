/*
 * Sets and cancels alarm-manager reminders for the my-schedule items of one guide. update() reads
 * the guide's items from the app database and looks up each one as an event in the guide's own
 * database opened read-only. It then hands the event's start and the item's reminder minutes to
 * set(). set() and cancel() both build their pending intent through makeAlarm(). That intent is
 * told apart per guide and event by its data URI, so a cancel matches the alarm that was set for
 * the same event.
 */
package com.sydato.android.persistence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.app.receiver.EventAlertAlarm;
import com.sydato.android.guide.DaoMaster;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.persistence.migration.GuideProvider;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.List;

/**
 * Keeps the reminders of a guide's my-schedule events in step with the alarm manager: each
 * event with a reminder time rings that many minutes before it starts.
 */
public class AlarmUpdater {

    /** The broadcast that the event reminder receiver hears. */
    public static final String ACTION_EVENT_ALERT = "com.sydato.android.EVENT_ALERT";

    private final Context context;
    /**
     * The guide whose items getItems() selects and whose id goes into every alarm's URI and
     * extras.
     */
    private final int guideId;
    /**
     * update() takes the guide database path and time zone from here; it is null when the id-only
     * constructor is used.
     */
    private final GuideProvider guide;

    public AlarmUpdater(Context context, GuideProvider guide) {
        this.context = context;
        this.guideId = guide.getGuideId();
        this.guide = guide;
    }

    public AlarmUpdater(Context context, int guideId) {
        this.context = context;
        this.guideId = guideId;
        this.guide = null;
    }

    /** Sets an alarm for each reminder of the guide that is still to come. */
    public void update() {
        // Opened read-only because events are only loaded here; the finally block closes it even
        // when a lookup throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(guide.getDatabasePath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            // A session without an identity scope, so each load builds a fresh event instead of
            // caching it in the session.
            GuideEventDao events = new DaoMaster(db).newSession(IdentityScopeType.None).getGuideEventDao();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The schedule item's id is used as the key of its event in the guide database.
            for (MyScheduleItem item : getItems()) {
                GuideEvent event = events.load(item.getId());
                // No alarm is set for an item whose event is missing, that has no reminder
                // minutes, that is hidden, or whose event has no local start time. An alarm set
                // earlier for such an item is not cancelled here.
                if (event == null || item.getPrior() == null || Boolean.TRUE.equals(item.getHidden())
                        || event.getLocalStartTimeString() == null) {
                    continue;
                }
                set(item.getId(), event.getName(), item.getProductIdentifier(),
                    event.setInterval(guide.getDateTimeZone()).getInterval().getStartMillis(), item.getPrior().intValue(), alarmManager);
            }
        } finally {
            db.close();
        }
    }

    /** Cancels every reminder of the guide. */
    public void cancelAll() {
        for (MyScheduleItem item : getItems()) {
            cancel(item);
        }
    }

    /** Sets the reminder of an event that starts at the given time, when it is still to come. */
    public void set(long eventId, String title, String productIdentifier, long start, int minutes, AlarmManager alarmManager) {
        // For example, a start of 36,000,000 ms with 15 minutes gives 36,000,000 − 900,000 =
        // 35,100,000 ms; the L suffix keeps the product in long arithmetic.
        long time = start - minutes * 60000L;
        // A reminder whose time has already passed is dropped, since the alarm manager would fire
        // a past time at once.
        if (time > System.currentTimeMillis()) {
            // RTC_WAKEUP wakes the device at that wall-clock time. Setting the same event again
            // replaces its alarm, because the pending intent matches.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, makeAlarm(eventId, productIdentifier, title));
        }
    }

    public void cancel(MyScheduleItem item) {
        cancel(item.getId(), item.getProductIdentifier());
    }

    /**
     * Builds the intent without a title. Extras are not compared when pending intents are matched,
     * so this still finds the alarm that was set with a title.
     */
    public void cancel(long eventId, String productIdentifier) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(makeAlarm(eventId, productIdentifier, null));
    }

    private List<MyScheduleItem> getItems() {
        return new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao().queryBuilder()
            .where(MyScheduleItemDao.Properties.GuideId.eq(guideId)).list();
    }

    private PendingIntent makeAlarm(long eventId, String productIdentifier, String title) {
        Intent intent = new Intent(ACTION_EVENT_ALERT)
            .setClass(context, EventAlertAlarm.class)
            .setData(Uri.parse("alarm://" + guideId + "/" + eventId))
            .putExtra("guideId", guideId)
            .putExtra("productIdentifier", productIdentifier)
            .putExtra("id", String.valueOf(eventId))
            .putExtra("eventDbId", (int) eventId);
        if (title != null) {
            intent.putExtra("eventTitle", title);
        }
        return PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
