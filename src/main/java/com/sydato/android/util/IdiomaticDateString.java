/*
 * Builds schedule labels against two days. currentDate, the day the screen shows, decides whether
 * the date is left out. today decides whether the date is replaced by a word.
 */
package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.appcore.R;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Writes a time of the schedule as people say it: without its day on the day shown, with
 * "today", "tomorrow" or "yesterday" near today, and with its date otherwise.
 */
public class IdiomaticDateString {

    private final Context context;
    private final LocalDateTime dateTime;
    private final LocalDate currentDate;
    private final LocalDate today;
    private final ScheduleFormatDateTime format;

    public IdiomaticDateString(Context context, LocalDateTime dateTime, LocalDate currentDate, DateTimeZone tz,
                               LocalDate today, ScheduleFormatDateTime format) {
        this.context = context;
        this.dateTime = dateTime;
        this.currentDate = currentDate;
        this.today = today;
        this.format = format;
    }

    public String getDateTimeStringWithWords() {
        // formatTime passes the time's own date as today, so this yields the time alone.
        String time = format.formatTime(context, dateTime);
        // Example: with the shown day and today both D, a time at 10:00 on D gives only the time,
        // while 10:00 on D+1 gives the tomorrow word followed by the time.
        return dateTime.toLocalDate().equals(currentDate) ? time : getDateStringWithWords() + " " + time;
    }

    public String getDateStringWithWords() {
        LocalDate date = dateTime.toLocalDate();
        // These checks compare against today, not currentDate. A time on the day after today reads
        // as tomorrow even while some other day is shown.
        if (date.equals(today)) {
            return context.getString(R.string.TODAY);
        } else if (date.equals(today.plusDays(1))) {
            return context.getString(R.string.TOMORROW);
        } else if (date.equals(today.minusDays(1))) {
            return context.getString(R.string.YESTERDAY);
        }
        // Any date more than one day from today falls back to the formatted date.
        return format.formatDate(context, dateTime);
    }
}
