/*
 * Carries the prepared display values for one event row of a schedule list: its id, title,
 * description, alarm text, track colours and header text and id.
 */
package com.sydato.android.model;

import android.text.TextUtils;

import java.util.List;

public class ScheduleRowData {

    public final long eventId;
    public final String eventTitleString;
    public final String descriptionString;
    /**
     * The only field that can be reassigned after construction, so the alarm text can change
     * without rebuilding the row.
     */
    public String alarmString;
    public final List<Integer> trackColorsList;
    public final String headerTextString;
    public final long headerId;

    public ScheduleRowData(long eventId,
                           String eventTitleString,
                           String descriptionString,
                           String alarmString,
                           List<Integer> trackColorsList,
                           String headerTextString,
                           long headerId) {
        this.eventId = eventId;
        this.eventTitleString = eventTitleString;
        this.descriptionString = descriptionString;
        this.alarmString = alarmString;
        this.trackColorsList = trackColorsList;
        this.headerTextString = headerTextString;
        this.headerId = headerId;
    }

    /**
     * False for both null and empty alarm text.
     */
    public boolean hasAlarm() {
        return !TextUtils.isEmpty(alarmString);
    }
}
