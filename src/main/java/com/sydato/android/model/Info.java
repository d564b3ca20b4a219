/*
 * Immutable holder for an item's start and end times, its tracks and an all-day flag;
 * LocalDateTime carries no time zone, and the boxed allDay may be null.
 */
package com.sydato.android.model;

import java.util.List;

import org.joda.time.LocalDateTime;

public class Info {

    public final LocalDateTime start;

    public final LocalDateTime end;

    public final List<TrackViewModel> tracks;

    public final Boolean allDay;

    public Info(LocalDateTime start, LocalDateTime end, List<TrackViewModel> tracks, Boolean allDay) {
        this.start = start;
        this.end = end;
        this.tracks = tracks;
        this.allDay = allDay;
    }

}
