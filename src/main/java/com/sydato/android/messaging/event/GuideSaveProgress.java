/*
 * Reports the bytes received so far for one guide's download, keyed by product identifier.
 */
package com.sydato.android.messaging.event;

public class GuideSaveProgress extends GuideSaveEvent {
    /** The bytes downloaded so far. */
    public final int downloaded;

    public GuideSaveProgress(String productIdentifier, int downloaded) {
        super(productIdentifier);
        this.downloaded = downloaded;
    }
}
