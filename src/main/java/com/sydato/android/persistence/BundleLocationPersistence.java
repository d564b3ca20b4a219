package com.sydato.android.persistence;

import android.content.Context;

import java.io.File;

/**
 * Where the bundle of a guide lies on the device.
 */
public class BundleLocationPersistence {

    private final Context context;

    public BundleLocationPersistence(Context context) {
        this.context = context;
    }

    /**
     * This gives the folder whether or not a bundle is there; nothing is created.
     */
    public File getBundleLocation(String productIdentifier) {
        return GuideBundle.getGuideBundleRootDirectory(productIdentifier, context);
    }
}
