/*
 * Event raised when the region selection changes; it carries the same region selection payload
 * that the parent constructor builds.
 */
package com.sydato.android.messaging.event;

import android.content.Context;

import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideRegion;

public class RegionSelectionChanged extends RegionSelectionEvent {
    public RegionSelectionChanged(GuideRegion region, DaoSession session, Context context) {
        super(region, session, context);
    }
}
