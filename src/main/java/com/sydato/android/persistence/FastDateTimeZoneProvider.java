/*
 * Provides Joda-Time zones built on java.util.TimeZone. initialize() installs the provider.
 * getZone() answers UTC itself and wraps any other id the platform knows in PlatformZone.
 * PlatformZone reads offsets from the platform and finds transitions by stepping a day at a time,
 * then bisecting to the millisecond.
 */
package com.sydato.android.persistence;

import org.joda.time.DateTimeZone;
import org.joda.time.tz.Provider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * Gives Joda-Time its zones from the platform's time zones, so Joda need not load its own zone
 * data.
 */
public class FastDateTimeZoneProvider implements Provider {

    /**
     * The platform ids are read once, when the class loads; getZone() returns null for any id not
     * in this set.
     */
    private static final Set<String> IDS = new HashSet<String>(Arrays.asList(TimeZone.getAvailableIDs()));

    /**
     * Installs this provider for all later lookups of a zone by id through DateTimeZone.
     */
    public static void initialize() {
        DateTimeZone.setProvider(new FastDateTimeZoneProvider());
    }

    @Override
    public DateTimeZone getZone(String id) {
        // UTC gets Joda's own constant whether or not the platform lists it.
        if ("UTC".equals(id)) {
            return DateTimeZone.UTC;
        }
        return IDS.contains(id) ? new PlatformZone(TimeZone.getTimeZone(id)) : null;
    }

    @Override
    public Set<String> getAvailableIDs() {
        // Returns a copy with UTC added, so callers cannot change the shared set.
        Set<String> ids = new HashSet<String>(IDS);
        ids.add("UTC");
        return ids;
    }

    private static class PlatformZone extends DateTimeZone {

        private static final long DAY = 24L * 60 * 60 * 1000;
        /**
         * A leap year's length, so a search reaches at least a full year in either direction.
         */
        private static final long YEAR = 366 * DAY;

        private final TimeZone zone;

        PlatformZone(TimeZone zone) {
            super(zone.getID());
            this.zone = zone;
        }

        @Override
        public String getNameKey(long instant) {
            return zone.getDisplayName(zone.inDaylightTime(new java.util.Date(instant)), TimeZone.SHORT);
        }

        @Override
        public int getOffset(long instant) {
            return zone.getOffset(instant);
        }

        @Override
        public int getStandardOffset(long instant) {
            // The raw offset leaves out daylight saving.
            return zone.getRawOffset();
        }

        @Override
        public boolean isFixed() {
            // A zone counts as fixed when its rules use no daylight saving time.
            return !zone.useDaylightTime();
        }

        /** The first instant within a year after the given one whose offset differs from it. */
        @Override
        public long nextTransition(long instant) {
            return findTransition(instant, DAY);
        }

        @Override
        public long previousTransition(long instant) {
            return findTransition(instant, -DAY);
        }

        private long findTransition(long instant, long step) {
            int offset = getOffset(instant);
            // Steps one day at a time until the offset differs from the one at the start. For
            // example, a change 40.5 days ahead is first seen at day 41, which leaves a one-day
            // gap to bisect.
            for (long at = instant + step; Math.abs(at - instant) <= YEAR; at += step) {
                if (getOffset(at) != offset) {
                    long before = at - step;
                    long after = at;
                    // Keeps before on the original offset and after on the new one, halving the
                    // gap until they are 1 ms apart.
                    while (Math.abs(after - before) > 1) {
                        long middle = before + (after - before) / 2;
                        if (getOffset(middle) == offset) {
                            before = middle;
                        } else {
                            after = middle;
                        }
                    }
                    // Going forward, after is the first millisecond of the new offset. Going
                    // backward, before is the first millisecond of the current offset. Either way
                    // the result is the instant of the change.
                    return step > 0 ? after : before;
                }
            }
            // If no change is found within the year, the given instant itself is returned.
            return instant;
        }

        @Override
        public boolean equals(Object other) {
            // Two zones are equal when their ids match; the wrapped TimeZone objects are not
            // compared.
            return other instanceof PlatformZone && getID().equals(((PlatformZone) other).getID());
        }

        @Override
        public int hashCode() {
            return getID().hashCode();
        }
    }
}
