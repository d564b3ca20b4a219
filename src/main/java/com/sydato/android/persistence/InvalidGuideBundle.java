package com.sydato.android.persistence;

import android.content.Context;

/**
 * A bundle that could not be saved or read; its guide is not shown.
 */
public class InvalidGuideBundle extends GuideBundle {

    /**
     * Adds nothing to GuideBundle; only the type marks the bundle invalid.
     */
    public InvalidGuideBundle(String productIdentifier, Context context) {
        super(productIdentifier, context);
    }
}
