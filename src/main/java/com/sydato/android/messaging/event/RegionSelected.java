/*
 * Event raised when a region is selected; all of its payload is the region selection that the
 * parent constructor builds.
 */
package com.sydato.android.messaging.event;

import android.content.Context;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideRegion;

public class RegionSelected extends RegionSelectionEvent {
    public RegionSelected(GuideRegion region, DaoSession session, Context context) {
        super(region, session, context);
    }
}
