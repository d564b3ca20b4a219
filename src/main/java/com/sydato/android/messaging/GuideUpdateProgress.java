/*
 * Carries one guide's update progress as a count against total; subscribers pick out their own
 * guide with matches, which compares ids.
 */
package com.sydato.android.messaging;

import com.sydato.android.messaging.event.Event;

/** How far the update of a guide got. */
public class GuideUpdateProgress extends Event {
    public final int guideId;
    public final int progress;
    public final int total;

    public GuideUpdateProgress(int guideId, int progress, int total) {
        this.guideId = guideId;
        this.progress = progress;
        this.total = total;
    }

    public boolean matches(int guideId) {
        return this.guideId == guideId;
    }
}
