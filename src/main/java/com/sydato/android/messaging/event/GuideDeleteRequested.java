package com.sydato.android.messaging.event;

import com.sydato.android.util.Guide;

/** The user asked to delete a guide. */
public class GuideDeleteRequested extends Event {
    /**
     * The guide to delete; this event itself deletes nothing.
     */
    public final Guide guide;

    public GuideDeleteRequested(Guide guide) {
        this.guide = guide;
    }
}
