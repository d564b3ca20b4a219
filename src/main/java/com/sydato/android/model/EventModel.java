/*
 * Details model for one guide event, reading related rows through the guide's DAO session. The
 * event's location label and map pins come from its event-location join rows. Its tracks become
 * view models with a colour and a gb link. Schedule membership is checked and removed through
 * ScheduleUtil using the event id.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.PinFactory;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.List;

public class EventModel extends DetailsModel<GuideEvent> {

    public EventModel(GuideEvent details, Guide guide, Context context) {
        super(details, guide, context);
        // Local dates are set once, when the model is built, after the base constructor has stored
        // details.
        details.setLocalDates();
    }

    @Override
    protected long getId() {
        return details.getId();
    }

    @Override
    protected String getType() {
        return "event";
    }

    /**
     * Both the label and the pins come from the same query result. The third argument is true
     * exactly when the event has no location rows.
     */
    @Override
    protected LocationViewModel getLocation(DaoSession session, PinFactory pinFactory) {

        List<GuideEventLocation> eventLocations = session
                .getGuideEventLocationDao()
                .queryBuilder()
                .where(GuideEventLocationDao.Properties.EventId.eq(details.getId()))
                .list();

        String name = getName(eventLocations);
        List<Pin> pins = pinFactory.fromEventLocations(eventLocations);

        return new LocationViewModel(name, pins, eventLocations.isEmpty());
    }

    /**
     * Zero rows gives NO_LOCATION and two or more gives MULTIPLE_LOCATIONS. With exactly one row,
     * that location's name is used, or NO_LOCATION if the row has no location.
     */
    private String getName(List<GuideEventLocation> eventLocations) {
        String name;

        if (eventLocations.isEmpty()) {
            name = context.getString(R.string.NO_LOCATION);
        } else if (eventLocations.size() > 1) {
            name = context.getString(R.string.MULTIPLE_LOCATIONS);
        } else {
            GuideLocation location = eventLocations.get(0).getLocation();

            if (location != null) {
                name = location.getName();
            } else {
                name = context.getString(R.string.NO_LOCATION);
            }
        }

        return name;
    }

    @Override
    public boolean isAllowAdd() {
        // A missing details object means adding is not allowed, rather than failing.
        if (details == null) return false;
        return details.getAllowAdd();
    }

    @Override
    public boolean isAdded() {
        return ScheduleUtil.isAddedToMySchedule(context, details.getId());
    }

    @Override
    public void remove() {
        ScheduleUtil.removeSchedule(context, details, getGuide().getProductIdentifier());
    }

    /**
     * Opens the session from this guide's own database, then delegates.
     */
    public List<TrackViewModel> getTracks() {
        GuideDatabase database = guide.getDatabase(context);
        DaoSession session = database.getSession();

        return getTracks(session);
    }

    /**
     * Keeps the order returned by getColoredTracks. A track whose colour resolves to null has no
     * colour set and keeps TrackViewModel's default.
     */
    private List<TrackViewModel> getTracks(DaoSession session) {
        List<GuideTrack> coloredTracks = ScheduleUtil.getColoredTracks(details, session.getGuideTrackDao());
        List<TrackViewModel> trackViewModels = new ArrayList<>();

        for (GuideTrack coloredTrack : coloredTracks) {
            TrackViewModel track = new TrackViewModel();
            track.setName(coloredTrack.getName());
            track.setGbUri(makeGbUri(coloredTrack));

            Integer color = ScheduleUtil.getColor(coloredTrack);

            if (color != null) {
                track.setColor(color);
            }

            trackViewModels.add(track);
        }

        return trackViewModels;
    }

    private static String makeGbUri(GuideTrack track) {
        return String.format(
                "gb://guide/%d/schedule/?track=%d",
                track.getGuideId(),
                track.getId()
        );
    }

}
