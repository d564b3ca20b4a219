package com.sydato.android.persistence.migration;

import org.joda.time.DateTimeZone;

/**
 * What the schedule and its migration need to know of a guide.
 */
public interface GuideProvider {
    boolean exists();

    String getName();

    int getGuideId();

    /**
     * The value GuideSetProvider looks guides up by.
     */
    String getProductIdentifier();

    String getDatabasePath();

    DateTimeZone getDateTimeZone();
}
