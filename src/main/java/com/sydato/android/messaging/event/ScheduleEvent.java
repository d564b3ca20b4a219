/*
 * Event bound to one events-for-date query; it matches only when the listener holds that very same
 * query instance.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.network.EventsForDateQuery;

public class ScheduleEvent extends Event {

    private final EventsForDateQuery query;

    public boolean matches(EventsForDateQuery query) { return this.query == query; }

    public ScheduleEvent(EventsForDateQuery query) {
        this.query = query;
    }

}
