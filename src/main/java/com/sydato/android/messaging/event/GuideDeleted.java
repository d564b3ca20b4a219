/*
 * Announces the deletion of the guide with this product identifier; only the static post creates
 * one.
 */
package com.sydato.android.messaging.event;

public class GuideDeleted extends GuideSaveEvent {

    private GuideDeleted(String productIdentifier) {
        super(productIdentifier);
    }

    public static void post(String productIdentifier) {
        new GuideDeleted(productIdentifier).post();
    }
}
