/*
 * Announces a finished guide download; the guide's product identifier becomes the event key, so a
 * null guide throws.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.util.Guide;

public class GuideSaveComplete extends GuideSaveEvent {
    public final Guide guide;

    public GuideSaveComplete(Guide guide) {
        super(guide.getProductIdentifier());
        this.guide = guide;
    }
}
