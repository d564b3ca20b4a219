package com.sydato.android.model;

import java.util.Date;

/**
 * The rows of a schedule list that the user checked, to add to or remove from my schedule. A
 * position is a row of the list.
 */
public interface MyScheduleData {

    /**
     * The checked rows. Every other method takes one of these positions.
     */
    Iterable<Integer> getPositions();

    boolean hasAlarm(int position);

    void addAlarmString(int position, String alarmString);

    void removeAlarmString(int position);

    long getEventId(int position);

    String getEventTitle(int position);

    Date getStartDate(int position);
}
