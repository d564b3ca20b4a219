package com.sydato.android.model;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Picks a provider for an event by the day of its span that is shown: a schedule day starts
 * hourOffset hours after midnight, so timed events of the small hours belong to the day before.
 */
public abstract class DisplayProviderFactory<P> {

    private final LocalDate currentDate;
    private final int hourOffset;

    public DisplayProviderFactory(LocalDate currentDate, int hourOffset) {
        this.currentDate = currentDate;
        this.hourOffset = hourOffset;
    }

    protected abstract P getStandard(GuideEventCursor cursor);

    protected abstract P getFirstDay(GuideEventCursor cursor);

    protected abstract P getMiddleDay(GuideEventCursor cursor);

    protected abstract P getEndDay(GuideEventCursor cursor);

    public P get(GuideEventCursor cursor) {
        LocalDate first = getDay(cursor.getLocalStartTime(), cursor.getAllDay());
        // An event with no end time counts as ending on its start day.
        LocalDate last = cursor.getLocalEndTime() == null ? first : getDay(cursor.getLocalEndTime(), cursor.getAllDay());
        // Events that start and end on one schedule day take the standard provider.
        if (!last.isAfter(first)) {
            return getStandard(cursor);
        }
        // When the current date is the first day or earlier, the first-day provider is used.
        if (!currentDate.isAfter(first)) {
            return getFirstDay(cursor);
        }
        // Days strictly between the first and last take the middle provider; the last day and
        // later take the end-day provider.
        return currentDate.isBefore(last) ? getMiddleDay(cursor) : getEndDay(cursor);
    }

    private LocalDate getDay(LocalDateTime time, boolean allDay) {
        // Example: with hourOffset 4, a 02:00 start on the 5th belongs to the 4th. All-day times
        // keep their date.
        return allDay ? time.toLocalDate() : time.minusHours(hourOffset).toLocalDate();
    }
}
