/*
 * Holds an installed guide's bundle and summary. It answers the id, name and product identifier
 * from the summary and locates the guide database file inside the bundle.
 */
package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;

/**
 * A guide on the device: its bundle and the summary read from the bundle's database.
 */
public class Guide {

    private final GuideBundle bundle;
    private final GuideSummary summary;

    public Guide(GuideBundle bundle, GuideSummary summary) {
        this.bundle = bundle;
        this.summary = summary;
    }

    public int getGuideId() {
        // The summary stores the id as text, so a non-numeric id throws NumberFormatException.
        return Integer.parseInt(summary.id);
    }

    public String getName() {
        return summary.name;
    }

    public String getProductIdentifier() {
        return summary.productIdentifier;
    }

    public GuideSummary getSummary() {
        return summary;
    }

    public GuideBundle getBundle() {
        return bundle;
    }

    public GuideDatabase getDatabase(Context context) {
        // Each call constructs a new GuideDatabase on the bundle's guide.db file.
        return new GuideDatabase(getDatabasePath(), context);
    }

    public String getDatabasePath() {
        return bundle.getFilePath("guide.db");
    }
}
