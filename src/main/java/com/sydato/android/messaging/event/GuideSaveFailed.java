/*
 * Announces a failed guide download, by product identifier and guide id.
 */
package com.sydato.android.messaging.event;

public class GuideSaveFailed extends GuideSaveEvent {
    public final int guideId;

    public GuideSaveFailed(String productIdentifier, int guideId) {
        super(productIdentifier);
        this.guideId = guideId;
    }
}
