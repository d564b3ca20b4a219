package com.sydato.android.persistence;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideVenue;

import java.util.List;

/**
 * The guide's venue; an empty one when the guide names none.
 */
public class VenuePersistence {

    private final DaoSession session;

    public VenuePersistence(DaoSession session) {
        this.session = session;
    }

    public GuideVenue getVenue(long guideId) {
        List<GuideVenue> venues = session.getGuideVenueDao().loadAll();
        // Returns the first stored venue, or an empty GuideVenue instead of null when there is
        // none.
        return venues.isEmpty() ? new GuideVenue() : venues.get(0);
    }
}
