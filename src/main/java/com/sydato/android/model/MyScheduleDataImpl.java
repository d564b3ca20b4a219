/*
 * Answers the MyScheduleData questions for a list's checked rows by indexing into the row data
 * list and, for start dates, into the cursor. Alarm strings are written onto the ScheduleRowData
 * objects themselves, so the change is seen by anything else that holds the same list.
 */
package com.sydato.android.model;

import android.database.Cursor;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The checked rows of a schedule list, read from its cursor and row data.
 */
public class MyScheduleDataImpl implements MyScheduleData {

    /**
     * Positions are handed out as given, and each one is used as an index into both rowData and
     * the cursor, so the two must line up row for row.
     */
    private final List<Integer> positions;
    private final Cursor cursor;
    private final List<ScheduleRowData> rowData;
    private final TimeZone timeZone;

    public MyScheduleDataImpl(List<Integer> positions, Cursor cursor, List<ScheduleRowData> rowData, TimeZone timeZone) {
        this.positions = positions;
        this.cursor = cursor;
        this.rowData = rowData;
        this.timeZone = timeZone;
    }

    @Override
    public Iterable<Integer> getPositions() {
        return positions;
    }

    @Override
    public boolean hasAlarm(int position) {
        return rowData.get(position).hasAlarm();
    }

    @Override
    public void addAlarmString(int position, String alarmString) {
        rowData.get(position).alarmString = alarmString;
    }

    @Override
    public void removeAlarmString(int position) {
        rowData.get(position).alarmString = null;
    }

    @Override
    public long getEventId(int position) {
        return rowData.get(position).eventId;
    }

    @Override
    public String getEventTitle(int position) {
        return rowData.get(position).eventTitleString;
    }

    @Override
    public Date getStartDate(int position) {
        // The start date is read through a new GuideEventCursor placed at this position, passing
        // the time zone given at construction.
        return new GuideEventCursor(cursor, position).getStartDate(timeZone);
    }
}
