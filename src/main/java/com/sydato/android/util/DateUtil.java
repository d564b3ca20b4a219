package com.sydato.android.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the guide databases ("yyyy-MM-dd HH:mm:ss", a date alone allowed) and of the guide
 * directory ("yyyy-MM-ddTHH:mm:ss"), and their display.
 */
public class DateUtil {

    private static final String ISO8601 = "yyyy-MM-dd HH:mm:ss";
    private static final String ISO8601_DATE = "yyyy-MM-dd";
    private static final String ISO8601_WITH_T = "yyyy-MM-dd'T'HH:mm:ss";

    /** Parses in the device's zone; null for null or unreadable text. */
    public static Date iso8601ToDate(String text) {
        return iso8601ToDate(text, TimeZone.getDefault());
    }

    public static Date iso8601ToDate(String text, TimeZone timeZone) {
        Date date = parse(text, ISO8601, timeZone);
        // The full pattern goes first: parse ignores trailing text, so the date pattern would
        // accept a full date-time and drop its time.
        return date != null ? date : parse(text, ISO8601_DATE, timeZone);
    }

    public static Date iso8601WithT_ToDate(String text) {
        // Parsed in the device's zone.
        return parse(text, ISO8601_WITH_T, TimeZone.getDefault());
    }

    public static String dateToIso8601String(Date date) {
        // Locale.US keeps ASCII digits whatever the device's locale; written in the device's zone.
        SimpleDateFormat format = new SimpleDateFormat(ISO8601, Locale.US);
        return format.format(date);
    }

    /** The time as the guide's database writes it: local time of the guide's zone. */
    public static String getGuideDateString(Date date, Guide guide) {
        SimpleDateFormat format = new SimpleDateFormat(ISO8601, Locale.US);
        // The guide's zone, not the device's, so the string matches what the database holds.
        format.setTimeZone(guide.getSummary().timeZone);
        return format.format(date);
    }

    public static String getDateString(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /** The days from start to end, the end's day included (DateUtils reads an end at midnight as the day before). */
    public static String formatDateRange(Context context, Date start, Date end) {
        // One millisecond past the end: an end of 3 June 00:00 becomes 00:00:00.001, so the range
        // reaches 3 June.
        return formatDateRange(context, start, new Date(end.getTime() + 1), DateUtils.FORMAT_SHOW_DATE);
    }

    /** flags as DateUtils takes them. */
    public static String formatDateRange(Context context, Date start, Date end, int flags) {
        return DateUtils.formatDateRange(context, start.getTime(), end.getTime(), flags);
    }

    public static String formatDateTime(Context context, Date date, int flags) {
        return DateUtils.formatDateTime(context, date.getTime(), flags);
    }

    private static Date parse(String text, String pattern, TimeZone timeZone) {
        if (text == null) {
            return null;
        }
        // A new format per call, since SimpleDateFormat is not thread-safe; Locale.US so digits
        // read the same in every locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
