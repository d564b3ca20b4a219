package com.sydato.android.model;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Makes what a schedule row shows of an event from its start and end, on the day rendered.
 */
public interface DisplayProvider<T> {

    /**
     * renderDate is the day of the list the row is drawn under.
     */
    T get(LocalDateTime start, LocalDateTime end, LocalDate renderDate, DateTimeZone tz);
}
