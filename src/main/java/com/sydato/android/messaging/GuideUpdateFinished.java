package com.sydato.android.messaging;

import com.sydato.android.messaging.event.Event;

/** The update of a guide is on the device. */
public class GuideUpdateFinished extends Event {
    public final int guideId;

    public GuideUpdateFinished(int guideId) {
        this.guideId = guideId;
    }

    /**
     * Lets a screen ignore finishes posted on the shared bus for other guides.
     */
    public boolean matches(int guideId) {
        return this.guideId == guideId;
    }
}
