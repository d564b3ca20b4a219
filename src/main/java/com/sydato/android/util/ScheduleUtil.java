package com.sydato.android.util;

import android.content.Context;
import android.net.Uri;

import com.sydato.android.controller.sync.MyScheduleItemAsyncEdge;
import com.sydato.android.persistence.AlarmUpdater;
import com.sydato.android.persistence.GuidebookDatabase;

/**
 * Helpers of the schedule and the user's own schedule.
 */
public class ScheduleUtil {

    private static Context context;

    public static void initialize(Context context) {
        ScheduleUtil.context = context.getApplicationContext();
    }

    /** Gives a gb:// address the title of the menu item that leads to it. */
    public static String addTitle(String title, String url) {
        if (url == null || title == null) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("title", title).build().toString();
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
        new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao().deleteAll();
    }

    public static void cancelAllAlarms(Context context) {
        for (Guide guide : GuideSet.get()) {
            new AlarmUpdater(context, guide.getGuideId()).cancelAll();
        }
    }
}
