/*
 * Announces that one guide's download began, with its guide id and name.
 */
package com.sydato.android.messaging.event;

public class GuideSaveStarted extends GuideSaveEvent {
    public final int guideId;
    public final String name;

    public GuideSaveStarted(String productIdentifier, int guideId, String name) {
        super(productIdentifier);
        this.guideId = guideId;
        this.name = name;
    }
}
