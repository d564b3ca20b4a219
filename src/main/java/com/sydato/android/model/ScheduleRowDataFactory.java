/*
 * Turns the event at a GuideEventCursor's current position into a ScheduleRowData. Header and
 * description each come from a provider picked per event by a factory built from the current date
 * and hour offset, and each provider is then given the event's local start and end times, the
 * current date and the time zone. Alarm text is looked up through a schedule-item DAO passed per
 * call, and track colours through the track DAO held here.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class ScheduleRowDataFactory {

    public final DateTimeZone timeZone;
    public final LocalDate currentDate;

    private final Context context;

    private final GuideTrackDao trackDao;

    private final HeaderProvider.Factory headerProviderFactory;
    private final DescriptionProvider.Factory displayProviderFactory;

    /**
     * hourOffset is only handed to the two provider factories and is not kept on this object.
     */
    public ScheduleRowDataFactory(LocalDate currentDate,
                                  int hourOffset,
                                  DateTimeZone timeZone,
                                  Context context,
                                  GuideTrackDao trackDao) {
        this.currentDate = currentDate;
        this.headerProviderFactory = new HeaderProvider.Factory(currentDate, hourOffset, context);
        this.displayProviderFactory = new DescriptionProvider.Factory(currentDate, hourOffset, context);

        this.timeZone = timeZone;
        this.context = context;
        this.trackDao = trackDao;
    }

    private Header getHeader(GuideEventCursor eventCursor) {
        return this.headerProviderFactory.get(eventCursor)
                .get(eventCursor.getLocalStartTime(), eventCursor.getLocalEndTime(), currentDate, this.timeZone);
    }

    private String getDescriptionText(GuideEventCursor eventCursor) {
        return this.displayProviderFactory.get(eventCursor)
                .get(eventCursor.getLocalStartTime(), eventCursor.getLocalEndTime(), currentDate, this.timeZone);
    }

    private String getAlarmText(GuideEventCursor eventCursor, MyScheduleItemDao scheduleItemDao) {
        return ScheduleUtil.getAlarmText(eventCursor.getId(), scheduleItemDao, this.context);
    }

    private List<Integer> getTrackColors(GuideEventCursor eventCursor) {
        return ScheduleUtil.getTrackColors(eventCursor, this.trackDao);
    }

    /**
     * The cursor must already sit on an event row; the header is computed first and its text and
     * id fill the last two row fields.
     */
    public ScheduleRowData fromEventCursor(GuideEventCursor eventCursor,
                                           MyScheduleItemDao scheduleItemDao) {
        Header header = getHeader(eventCursor);
        return new ScheduleRowData(eventCursor.getId(),
                eventCursor.getName(),
                getDescriptionText(eventCursor),
                getAlarmText(eventCursor, scheduleItemDao),
                getTrackColors(eventCursor), header.text, header.id);
    }
}
