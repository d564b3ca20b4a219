/*
 * Backs the details screen for one guide point, or for the guide itself when details is null,
 * which most methods check. It adds the point to the guide's to-do list, hides that item again,
 * reports whether it exists, and builds location view data from the point's stored locations or
 * from one venue pin.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoList;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Pin;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiLocation;
import com.sydato.android.guide.GuidePoiLocationDao;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.PinFactory;
import com.sydato.android.persistence.TodoItemBuilder;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.persistence.TodoListGetter;
import com.sydato.android.util.Guide;
import com.sydato.android.util.TodoUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiModel extends DetailsModel<GuidePoi> {

    /**
     * With no point set the model stands for the guide, so the type and id become "guide" and the
     * guide id.
     */
    @Override
    protected String getType() {
        return getDetails() == null ? "guide" : "poi";
    }

    @Override
    protected long getId() {
        return getDetails() == null ? guide.getGuideId() : getDetails().getId();
    }

    /**
     * Needs details set. Finds this guide's to-do list through a new session and builds an item
     * titled with the notes, attached to the point's name and to a URL made from the guide and
     * point ids.
     */
    public void add(String notes) {

        DaoSession session = new GuidebookDatabase(this.context).newAppSession();

        TodoList todoList = new TodoListGetter(context, session, this.guide.getGuideId()).get();

        new TodoItemBuilder()
            .setTodoList(todoList)
            .setTitle(notes)
            .setAttachmentName(this.details.getName())
            .setAttachmentUrl(TodoUtil.getPoiUrl(this.guide.getGuideId(), this.details.getId()))
            .build(context, session);

        
        // Runs after build so the sync includes the new item.
        TodoUtil.syncUp(context);
    }

    /**
     * Hides the matching item rather than deleting it, taking the list id from the point's own
     * guide id; no match is a no-op.
     */
    @Override
    public void remove() {
        String todoListId = String.valueOf(this.details.getGuideId());
        String todoAttachmentItemId = String.valueOf(this.details.getId());
        TodoItemWrapper todo = TodoItemWrapper.getTodoItemWrapper(context, todoListId, todoAttachmentItemId);
        
        if (todo != null)
            todo.setHidden(true);
    }

    @Override
    public boolean isAdded() {
        String todoListId = String.valueOf(this.guide.getGuideId());
        String todoAttachmentItemId = String.valueOf(this.details.getId());
        TodoItemWrapper todo = TodoItemWrapper.getTodoItemWrapper(context, todoListId, todoAttachmentItemId);
        return (todo != null);
    }

    @Override
    public boolean isAllowAdd() {
        return details != null ? details.getAllowAdd() : false;
    }

    public PoiModel(GuidePoi details, Guide guide, Context context) {
        super(details, guide, context);
    }

    @Override
    protected LocationViewModel getLocation(com.sydato.android.guide.DaoSession session, PinFactory pinFactory) {
        return (this.details == null)
                ? getGeneralInfoLocation(session)
                : getPoiLocation(session, pinFactory);
    }

    /**
     * Loads every location row for this point id; the label, the pins and the venue flag all
     * derive from that one list.
     */
    private LocationViewModel getPoiLocation(com.sydato.android.guide.DaoSession session, PinFactory pinFactory) {
        List<GuidePoiLocation> poiLocationList = session
                .getGuidePoiLocationDao()
                .queryBuilder()
                .where(GuidePoiLocationDao.Properties.PoiId.eq(this.details.getId()))
                .list();
        String name = getName(poiLocationList);
        List<Pin> pins = pinFactory.fromPoiLocations(poiLocationList);
        // A point with no locations is treated as the venue.
        boolean isVenue = poiLocationList.isEmpty();

        return new LocationViewModel(name, pins, isVenue);
    }

    private LocationViewModel getGeneralInfoLocation(com.sydato.android.guide.DaoSession session) {
        // One venue pin whose name comes from the guide session; this view is never flagged as
        // venue.
        List<Pin> pinList = new ArrayList<Pin>() {{add(new Pin.GmapVenuePin());}};
        String name = pinList.get(0).getLocationName(session);
        boolean isVenue = false;

        return new LocationViewModel(name, pinList, isVenue);
    }

    /**
     * Zero locations give NO_LOCATION, two or more (say 3) give MULTIPLE_LOCATIONS, and exactly
     * one gives its location's name, or "" when no location is linked to that row.
     */
    private String getName(List<GuidePoiLocation> poiLocationList) {
        String result;
        if (poiLocationList.isEmpty()) {
            result = context.getString(R.string.NO_LOCATION);
        } else if (poiLocationList.size() > 1) {
            result = context.getString(R.string.MULTIPLE_LOCATIONS);
        } else {
            GuideLocation guideLocation = poiLocationList.get(0).getLocation();
            result = guideLocation == null ? "" : guideLocation.getName();
        }
        return result;
    }
}
