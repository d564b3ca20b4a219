/*
 * Supplies the title, subtitle and description of a details view for a guide point, falling back
 * to the guide's own name, summary address and summary description when no point is given.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.guide.GuidePoi;
import com.sydato.android.util.Guide;

public class PoiViewModel extends DetailsViewModel<GuidePoi> {

    @Override
    protected String getTitle(GuidePoi details) {
        return details == null ? guide.getName() : details.getName();
    }

    /**
     * The guide's subtitle is its formatted address, or null when the summary has no location; a
     * point's subtitle is its label.
     */
    @Override
    protected String getSubtitle(GuidePoi details) {
        String subtitle;
        if (details == null) {
            Location location = guide.getSummary().location;
            subtitle = (location == null) ? null : location.formattedAddress();
        } else {
            subtitle = details.getLabel();
        }
        return subtitle;
    }

    @Override
    public void setDetails(GuidePoi details) {
        super.setDetails(details);
    }

    @Override
    protected String getDescription(GuidePoi details) {
        return details == null ? guide.getSummary().description : super.getDescription(details);
    }

    @Override
    protected void addTopContent() {
    }

    public PoiViewModel(Guide guide, Context context) {
        super(guide, context);
    }
}
