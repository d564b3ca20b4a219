/*
 * Region event that also carries a region selection, built at construction from a guide region, a
 * DAO session and the same Context.
 */
package com.sydato.android.messaging.event;

import android.content.Context;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideRegion;
import com.sydato.android.model.RegionSelection;

public class RegionSelectionEvent extends RegionEvent {

    public final RegionSelection regionSelection;

    public RegionSelectionEvent(GuideRegion region, DaoSession session, Context context) {
        super(context);
        // The selection is created once here and exposed as a final field, so every reader of this
        // event sees the same object.
        regionSelection = new RegionSelection(region, session, context);
    }

}
