package com.sydato.android.util;

import android.content.Context;
import android.net.Uri;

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
}
