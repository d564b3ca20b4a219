package com.sydato.android.persistence;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.persistence.migration.MyScheduleItemCreator;
import com.sydato.android.util.ScheduleUtil;

/**
 * Adds or removes the events at a MyScheduleData object's positions in the user's schedule. Each
 * public method starts a background task for the database, alarm and sync work. It then, on the
 * calling thread, updates the alarm labels in that same data object and shows a toast. When each
 * task finishes, onPostExecute posts ScheduleFragment.NotifyDataSetChanged so the list redraws.
 * Both tasks and the UI code read the same data object.
 */
public class MySchedulesModifier {

    public static void addMySchedules(final MyScheduleData data, final Context context, final GuideProvider
            guideProvider, final int alertValue) {
        // The task is only queued, so the label updates and toast below run before the database
        // work finishes.
        new AsyncAdd(data, context, guideProvider, alertValue).execute();

        // Counts only positions that had no alarm yet. Positions that already had one still go to
        // the task but are not counted.
        int added = 0;
        for (Integer position : data.getPositions()) {
            if (!data.hasAlarm(position)) {
                data.addAlarmString(position, ScheduleUtil.getAlarmText(alertValue, context));
                added++;
            }
        }

        // Uses the plural text with the count only when more than one position changed. A count of
        // 0 or 1 shows the singular message.
        Toast.makeText(context, added > 1 ? context.getString(R.string.ITEMS_ADDED, added)
                : context.getString(R.string.ITEM_ADDED), Toast.LENGTH_SHORT).show();
    }

    public static void removeSchedules(final MyScheduleData data, final Context context, final String
            productIdentifier) {
        new AsyncRemove(data, context, productIdentifier).execute();

        // Counts only positions that had an alarm, removing each label.
        int removed = 0;
        for (Integer position : data.getPositions()) {
            if (data.hasAlarm(position)) {
                data.removeAlarmString(position);
                removed++;
            }
        }

        Toast.makeText(context, removed > 1 ? context.getString(R.string.ITEMS_REMOVED, removed)
                : context.getString(R.string.ITEM_REMOVED), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared base class; onPostExecute runs on the main thread after doInBackground and signals
     * the schedule list to refresh.
     */
    private static abstract class AsyncScheduleModifier extends AsyncTask<Void, Void, Void> {

        protected final MyScheduleData data;
        protected final Context context;

        public AsyncScheduleModifier(MyScheduleData data, Context context) {
            this.data = data;
            this.context = context;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            new ScheduleFragment.NotifyDataSetChanged().post();
        }

    }

    private static class AsyncRemove extends AsyncScheduleModifier {

        private final String productIdentifier;
        public AsyncRemove(MyScheduleData data, Context context, String productIdentifier) {
            super(data, context);
            this.productIdentifier = productIdentifier;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each run opens its own app session instead of reusing one from the caller's thread.
            DaoSession appSession = new GuidebookDatabase(context).newAppSession();
            MyScheduleItemDao myScheduleItemDao = appSession.getMyScheduleItemDao();

            for (Integer position : data.getPositions()) {
                MyScheduleItem myScheduleItem = myScheduleItemDao.load(data.getEventId(position));
                if (myScheduleItem == null) {
                    // this shouldn't happen; stop without syncing if it does
                    return null;
                }
                // Hides the item without syncing per item; one syncUp after the loop pushes all
                // changes.
                new MyScheduleItemWrapper(context, myScheduleItem).setHiddenNoSync(true);

                ScheduleUtil.cancelEventAlertAlarm(context, data.getEventId(position), data.getEventTitle(position),
                        productIdentifier);
            }
            ScheduleUtil.syncUp(context);
            return null;
        }

    }

    private static class AsyncAdd extends AsyncScheduleModifier {

        private final GuideProvider guideProvider;
        private final int alertValue;

        public AsyncAdd(final MyScheduleData data, final Context context, final GuideProvider guideProvider, final
                        int alertValue) {
            super(data, context);
            this.guideProvider = guideProvider;
            this.alertValue = alertValue;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DaoSession session = new GuidebookDatabase(context).newAppSession();
            MyScheduleItemDao myScheduleItemDao = session.getMyScheduleItemDao();
            // Fetched once, so every item created in this batch gets the same value.
            long received = ScheduleUtil.getNextVersion(context);
            for (Integer position : data.getPositions()) {
                MyScheduleItem myScheduleItem = myScheduleItemDao.load(data.getEventId(position));
                // Stays 0 for existing items so the alarm check below passes for them; only a new
                // insert can change it.
                Long retVal = 0L;

                if (myScheduleItem == null) {
                    // Builds and inserts a new schedule item for an event that is not yet stored.
                    myScheduleItem = new MyScheduleItemCreator(alertValue, data.getEventId(position), guideProvider, new
                            SystemTimestampProvider(), received).toMyScheduleItem();
                    retVal = myScheduleItemDao.insertOrReplace(myScheduleItem);
                } else {
                    // Existing items are unhidden and given the new lead time without an immediate
                    // sync.
                    MyScheduleItemWrapper wrapper = new MyScheduleItemWrapper(context, myScheduleItem);
                    wrapper.setHiddenNoSync(false);
                    wrapper.setMinutesPriorNoSync(alertValue);

                    // Drop the old alarm; a new one is created below
                    ScheduleUtil.cancelEventAlertAlarm(context, data.getEventId(position), data.getEventTitle
                            (position), guideProvider.getProductIdentifier());
                }

                // Skips the alarm only when insertOrReplace returned -1. Otherwise a fresh alarm
                // is set from the event's start date and alertValue.
                if (retVal != -1) {
                    ScheduleUtil.createEventAlarm(context, (int) data.getEventId(position), data.getEventTitle
                            (position), guideProvider.getProductIdentifier(),
                            data.getStartDate(position), alertValue, null);
                }
            }
            // A single sync after all positions, covering both new inserts and updated items.
            ScheduleUtil.syncUp(context);
            return null;
        }

    }

}
