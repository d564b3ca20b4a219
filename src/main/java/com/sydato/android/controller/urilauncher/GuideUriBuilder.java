/*
 * Accumulates the parts of a GuideUri for one guide: path segments in the order added, plus string
 * parameters kept in a Bundle. build() snapshots the current segments into a new array, so
 * segments added afterwards do not change a GuideUri already built.
 */
package com.sydato.android.controller.urilauncher;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GuideUriBuilder {

    private final int guideId;

    private final List<GuideUri.Segment> segments;

    private final Bundle parameterMap;


    public GuideUriBuilder(int guideId) {
        this.parameterMap = new Bundle();
        this.segments = new ArrayList<GuideUri.Segment>();
        this.guideId = guideId;
    }

    public GuideUri build() {
        return new GuideUri(guideId,
                segments.toArray(new GuideUri.Segment[segments.size()]),
                new GuideUri.Parameters(parameterMap)
        );
    }

    public void addSegment(String moduleName) {
        this.segments.add(new GuideUri.Segment(moduleName));
    }

    public void addSegment(String moduleName, int contentId) {
        this.segments.add(new GuideUri.Segment(moduleName, contentId));
    }

    /**
     * Bundle.putString replaces any earlier value, so reusing a key keeps only the last value.
     */
    public void addParameter(String key, String value) {
        this.parameterMap.putString(key, value);
    }

}
