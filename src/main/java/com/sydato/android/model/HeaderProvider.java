/*
 * Builds the schedule headers: timed rows group under their start time, while all-day rows, and
 * the later days of an event that spans several schedule days, group under one "all day" header
 * with id -1. The factory chooses the provider for each row from the day classification in
 * DisplayProviderFactory.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.util.ScheduleFormatDateTime;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Chooses the time header of an event row: its start time, or "all day" for the days it fills.
 */
public abstract class HeaderProvider implements DisplayProvider<Header> {

    /** All-day rows come first in a day, under one header. */
    private static final long ALL_DAY_ID = -1;

    public static class StartTime extends HeaderProvider {

        private final Context context;

        public StartTime(Context context) {
            this.context = context;
        }

        @Override
        public Header get(LocalDateTime start, LocalDateTime end, LocalDate renderDate, DateTimeZone tz) {
            // Reads the local start as if it were UTC only to get a stable number: rows starting
            // at the same wall-clock time share an id, and so a header, whatever tz is.
            long time = start.toDateTime(DateTimeZone.UTC).getMillis();
            return new Header(new ScheduleFormatDateTime().formatTime(context, start), time);
        }
    }

    public static class AllDay extends HeaderProvider {

        private final Context context;

        public AllDay(Context context) {
            this.context = context;
        }

        @Override
        public Header get(LocalDateTime start, LocalDateTime end, LocalDate renderDate, DateTimeZone tz) {
            return new Header(context.getString(R.string.ALL_DAY_EVENT), ALL_DAY_ID);
        }
    }

    public static class Factory extends DisplayProviderFactory<HeaderProvider> {

        private final Context context;

        public Factory(LocalDate currentDate, int hourOffset, Context context) {
            super(currentDate, hourOffset);
            this.context = context;
        }

        @Override
        protected HeaderProvider getStandard(GuideEventCursor cursor) {
            return cursor.getAllDay() ? new AllDay(context) : new StartTime(context);
        }

        @Override
        protected HeaderProvider getFirstDay(GuideEventCursor cursor) {
            // A multi-day timed event heads under its start time on its first day only: with an
            // hourOffset of 0, 22:00 Friday to 02:00 Sunday shows at 22:00 on Friday and under all
            // day on Saturday and Sunday.
            return getStandard(cursor);
        }

        @Override
        protected HeaderProvider getMiddleDay(GuideEventCursor cursor) {
            return new AllDay(context);
        }

        @Override
        protected HeaderProvider getEndDay(GuideEventCursor cursor) {
            return new AllDay(context);
        }
    }
}
