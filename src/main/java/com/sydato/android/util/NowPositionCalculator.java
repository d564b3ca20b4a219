package com.sydato.android.util;

import android.database.Cursor;

import com.sydato.android.model.GuideEventCursor;
import com.sydato.android.model.ScheduleRowData;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.List;

/**
 * Finds the row of a day's list that "now" stands at: the first event that is happening or still
 * to come, or the last row when all are over.
 */
public class NowPositionCalculator {

    private final Cursor cursor;
    private final List<ScheduleRowData> rowData;
    private final DateTimeZone timeZone;

    public NowPositionCalculator(Cursor cursor, List<ScheduleRowData> rowData, DateTimeZone timeZone) {
        this.cursor = cursor;
        this.rowData = rowData;
        this.timeZone = timeZone;
    }

    public int calculate() {
        // "Now" in the guide's zone, not the device's.
        DateTime now = DateTime.now(timeZone);
        for (int i = 0; i < rowData.size(); i++) {
            // Cursor row i must match rowData element i: same order and length.
            GuideEventCursor event = new GuideEventCursor(cursor, i);
            if (event.isHappeningNow(now, timeZone) || event.isHappeningLater(now, timeZone)) {
                return i;
            }
        }
        // The last row when all are over; with an empty list this gives -1.
        return rowData.size() - 1;
    }
}
