package com.sydato.android.util;

import android.content.Context;

import org.joda.time.LocalDateTime;

/**
 * Formats the local times of the schedule as the device's locale writes them.
 */
public class ScheduleFormatDateTime {

    public String formatTime(Context context, LocalDateTime time) {
        // Passing the time's own day as today leaves the day out, so only the time shows.
        return ScheduleUtil.getDateTimeString(context, time, time.toLocalDate());
    }

    public String formatDate(Context context, LocalDateTime time) {
        return ScheduleUtil.getDateString(context, time, time.toLocalDate());
    }
}
