/*
 * Chooses and formats the secondary text for schedule events. The factory picks a provider
 * according to whether the event is all-day and to whether the rendered day is the first, a
 * middle, the last or the only day of a multi-day event. Each provider then formats start, end,
 * the render date and the time zone into a localized string.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.util.IdiomaticDateString;
import com.sydato.android.util.ScheduleFormatDateTime;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public abstract class DescriptionProvider implements DisplayProvider<String> {

    /**
     * The text is the same fixed all-day string whatever the times, date or zone.
     */
    public static class AllDay extends DescriptionProvider {

        private final Context context;

        public AllDay(Context context) {
            this.context = context;
        }

        @Override
        public String get(LocalDateTime start, LocalDateTime end, LocalDate renderDate, DateTimeZone tz) {
            return context.getString(R.string.ALL_DAY_EVENT);
        }
    }

    /**
     * Gives "until" followed by the end date and time in words, relative to the current date. A
     * null end gives null, so callers must allow for no description.
     */
    public static class UntilDateTime extends DescriptionProvider {

        private final Context context;

        public UntilDateTime(Context context) {
            this.context = context;
        }

        @Override
        public String get(LocalDateTime start, LocalDateTime end, LocalDate currentDate, DateTimeZone tz) {
            if (end == null) return null;

            // A fresh LocalDate marks today, so the wording can change depending on the day it is
            // rendered.
            IdiomaticDateString idiomaticDateString = new IdiomaticDateString(context, end, currentDate, tz, new LocalDate(), new ScheduleFormatDateTime());

            String date = idiomaticDateString.getDateTimeStringWithWords();
            return context.getString(R.string.EVENT_UNTIL, date);
        }
    }


    /**
     * This is the same as UntilDateTime but with only the date in words, for all-day events where
     * a time would mean nothing.
     */
    public static class UntilDate extends DescriptionProvider {

        private final Context context;

        public UntilDate(Context context) {
            this.context = context;
        }

        @Override
        public String get(LocalDateTime start, LocalDateTime end, LocalDate currentDate, DateTimeZone tz) {
            if (end == null) return null;

            IdiomaticDateString idiomaticDateString = new IdiomaticDateString(context, end, currentDate, tz, new LocalDate(), new ScheduleFormatDateTime());

            String date = idiomaticDateString.getDateStringWithWords();
            return context.getString(R.string.EVENT_UNTIL, date);
        }
    }

    /**
     * Joins the formatted start and end dates with " - ", both relative to the render date.
     */
    public static class DateRange extends DescriptionProvider {

        private final Context context;

        public DateRange(Context context) {
            this.context = context;
        }

        @Override
        public String get(LocalDateTime start, LocalDateTime end, LocalDate renderDate, DateTimeZone tz) {
            return ScheduleUtil.getDateString(context, start, renderDate) + " - " + ScheduleUtil.getDateString(context, end, renderDate);
        }
    }

    /**
     * Maps each day position to a provider. All-day events get the plain all-day text on standard
     * and end days and "until date" on the first day. Timed events get "until date and time" on
     * all three. Middle days always show the date range.
     */
    public static class Factory extends DisplayProviderFactory<DescriptionProvider> {

        private final Context context;

        public Factory(LocalDate currentDate, int hourOffset, Context context) {
            super(currentDate, hourOffset);
            this.context = context;
        }

        @Override
        protected DescriptionProvider getStandard(GuideEventCursor cursor) {
            if (cursor.getAllDay()) return new AllDay(context);

            return new UntilDateTime(context);
        }

        @Override
        protected DescriptionProvider getFirstDay(GuideEventCursor cursor) {
            if (cursor.getAllDay()) return new UntilDate(context);

            return new UntilDateTime(context);
        }

        @Override
        protected DescriptionProvider getMiddleDay(GuideEventCursor cursor) {
            return new DateRange(context);
        }

        @Override
        protected DescriptionProvider getEndDay(GuideEventCursor cursor) {
            if (cursor.getAllDay()) return new AllDay(context);

            return new UntilDateTime(context);
        }
    }
}
