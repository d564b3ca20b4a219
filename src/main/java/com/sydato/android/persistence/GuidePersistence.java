/*
 * Reads single fields of the guide's own row through a guide database session, loading the row
 * again on each call. A missing row is replaced by a new Guide, so each getter returns that
 * object's defaults instead of failing.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.util.DateUtil;

import java.util.Date;

/**
 * The guide's own row in its database: name, icon, cover, dates.
 */
public class GuidePersistence {

    private final DaoSession session;

    public GuidePersistence(DaoSession session) {
        this.session = session;
    }

    private Guide load(long guideId) {
        Guide guide = session.getGuideDao().load(guideId);
        // An empty Guide stands in for a missing row, so callers never get a null guide.
        return guide == null ? new Guide() : guide;
    }

    public String getName(long guideId) {
        return load(guideId).getName();
    }

    public String getIcon(long guideId) {
        return load(guideId).getIcon();
    }

    public String getCover(long guideId) {
        return load(guideId).getImage();
    }

    public String getProductIdentifier(long guideId) {
        return load(guideId).getProductIdentifier();
    }

    /** The guide's dates, as a range when it has an end; null without a start. */
    public String getDate(Context context, long guideId) {
        Guide guide = load(guideId);
        Date start = DateUtil.iso8601ToDate(guide.getStartDate());
        Date end = DateUtil.iso8601ToDate(guide.getEndDate());
        // Without a start, no date is shown, even if an end is set.
        if (start == null) {
            return null;
        }
        // With only a start, a single date is returned; with both a start and an end, a date range
        // is formatted.
        return end == null ? DateUtil.getDateString(start) : DateUtil.formatDateRange(context, start, end);
    }
}
