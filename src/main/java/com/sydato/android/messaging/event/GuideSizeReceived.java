package com.sydato.android.messaging.event;

public class GuideSizeReceived extends GuideSaveEvent {
    /** The size of the bundle in bytes; -1 when the server did not say. */
    public final int size;

    /**
     * A size of -1 means unknown, so check it before using it as a total.
     */
    public GuideSizeReceived(String productIdentifier, int size) {
        super(productIdentifier);
        this.size = size;
    }
}
