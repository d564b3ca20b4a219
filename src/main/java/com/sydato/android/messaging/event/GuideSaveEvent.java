package com.sydato.android.messaging.event;

/**
 * An event of the download of one guide.
 */
public class GuideSaveEvent extends Event {
    /**
     * Subscribers tie the events of one download together by this identifier.
     */
    public final String productIdentifier;

    public GuideSaveEvent(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }
}
