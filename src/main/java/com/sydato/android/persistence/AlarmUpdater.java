package com.sydato.android.persistence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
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
    private final int guideId;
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
        SQLiteDatabase db = SQLiteDatabase.openDatabase(guide.getDatabasePath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            GuideEventDao events = new DaoMaster(db).newSession(IdentityScopeType.None).getGuideEventDao();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            for (MyScheduleItem item : getItems()) {
                GuideEvent event = events.load(item.getId());
                if (event == null || item.getPrior() == null || Boolean.TRUE.equals(item.getHidden())
                        || event.getLocalStartTimeString() == null) {
                    continue;
                }
                long time = event.setInterval(guide.getDateTimeZone()).getInterval().getStartMillis()
                    - item.getPrior() * 60000L;
                if (time > System.currentTimeMillis()) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, time, makeAlarm(item, event));
                }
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

    public void cancel(MyScheduleItem item) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(makeAlarm(item, null));
    }

    private List<MyScheduleItem> getItems() {
        return new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao().queryBuilder()
            .where(MyScheduleItemDao.Properties.GuideId.eq(guideId)).list();
    }

    private PendingIntent makeAlarm(MyScheduleItem item, GuideEvent event) {
        Intent intent = new Intent(ACTION_EVENT_ALERT)
            .setPackage(context.getPackageName())
            .setData(Uri.parse("alarm://" + guideId + "/" + item.getId()))
            .putExtra("guideId", guideId)
            .putExtra("productIdentifier", item.getProductIdentifier())
            .putExtra("id", String.valueOf(item.getId()))
            .putExtra("eventDbId", item.getId().intValue());
        if (event != null) {
            intent.putExtra("eventTitle", event.getName());
        }
        return PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
