/*
 * Adapts a Guide to the GuideProvider interface by forwarding each query to the wrapped guide, and
 * exists() reports whether a guide was supplied at all.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.util.Guide;

import org.joda.time.DateTimeZone;

public class GuideGuideProvider implements GuideProvider {

    private final Guide guide;

    public GuideGuideProvider(Guide guide) {
        this.guide = guide;
    }

    @Override public boolean exists() {
        return guide != null;
    }

    @Override public String getName() {
        return guide.getName();
    }

    @Override public int getGuideId() {
        // Only the id is guarded: without a guide it returns -1 instead of reading from the guide.
        return exists() ? guide.getGuideId() : -1;
    }

    @Override public String getProductIdentifier() {
        return guide.getProductIdentifier();
    }

    @Override public String getDatabasePath() {
        return guide.getDatabasePath();
    }

    @Override public DateTimeZone getDateTimeZone() {
        return guide.getSummary().dateTimeZone;
    }
}
