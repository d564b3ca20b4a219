package com.sydato.android.persistence.migration;

import android.content.Context;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.MyAlertsDBAdapter;
import com.sydato.android.persistence.MyAlertsDBAdapter_mys;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;

/**
 * Moves what older versions kept outside the synced tables into them.
 */
public class Utils {

    /**
     * Turns the event alerts of each guide on the device into my-schedule items, with the alert's
     * minutes as the reminder, and removes the alerts.
     */
    public static void migrateToSyncDb(Context context) {
        MyScheduleItemDao dao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        MyAlertsDBAdapter_mys alerts = new MyAlertsDBAdapter_mys(context);
        // The adapter must be opened before reading and is closed after every guide is done.
        alerts.open();
        for (Guide guide : GuideSet.get()) {
            for (MyAlertsDBAdapter.AlertRecord alert : alerts.getAlertsForProduct(guide.getProductIdentifier())) {
                // The alert's event id is stored as text; a non-numeric id throws and stops the
                // migration. received is 0 for migrated items.
                dao.insertOrReplace(new MyScheduleItemCreator(alert.alertValue, Long.parseLong(alert.eventId),
                    new GuideGuideProvider(guide), new SystemTimestampProvider(), 0).toMyScheduleItem());
            }
            // A guide's alerts are removed only after all its items are stored. If the migration
            // stops midway, that guide's alerts remain to be moved again.
            alerts.deleteEventsAlerts(guide.getProductIdentifier());
        }
        alerts.close();
    }
}
