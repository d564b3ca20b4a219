package com.sydato.android.util;

import android.content.Context;
import android.text.format.DateUtils;

import org.joda.time.LocalDateTime;

/**
 * Formats the local times of the schedule as the device's locale writes them.
 */
public class ScheduleFormatDateTime {

    public String formatTime(Context context, LocalDateTime time) {
        return DateUtils.formatDateTime(context, time.toDate().getTime(), DateUtils.FORMAT_SHOW_TIME);
    }

    public String formatDate(Context context, LocalDateTime time) {
        return DateUtils.formatDateTime(context, time.toDate().getTime(), DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL);
    }
}
