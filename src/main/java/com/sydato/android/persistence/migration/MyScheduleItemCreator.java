package com.sydato.android.persistence.migration;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.controller.sync.SystemTimestampProvider;

/**
 * Makes the my-schedule item of an event of a guide, with its reminder minutes, stamped as edited
 * now so that the next sync sends it.
 */
public class MyScheduleItemCreator {

    private final int alertValue;
    private final long eventId;
    private final GuideProvider guide;
    private final SystemTimestampProvider timestampProvider;
    private final long received;

    public MyScheduleItemCreator(int alertValue, long eventId, GuideProvider guide,
                                 SystemTimestampProvider timestampProvider, long received) {
        this.alertValue = alertValue;
        this.eventId = eventId;
        this.guide = guide;
        this.timestampProvider = timestampProvider;
        this.received = received;
    }

    public MyScheduleItem toMyScheduleItem() {
        // The edit stamp comes from timestampProvider, not the clock, so the injected provider
        // decides it. alertValue becomes the reminder minutes, widened to long.
        return new MyScheduleItem(eventId, guide.getGuideId(), (long) alertValue, timestampProvider.getTimestamp(),
                false, guide.getProductIdentifier(), received);
    }
}
