/*
 * Details view model for an event: the title is the event name, there is no subtitle, and the top
 * content is a single InfoViewModel item.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.Guide;

public class EventViewModel extends DetailsViewModel<GuideEvent> {
    public InfoViewModel infoViewModel;

    @Override
    public void setDetails(GuideEvent details) {
        super.setDetails(details);
    }

    @Override
    protected String getTitle(GuideEvent details) {
        return details.getName();
    }

    @Override
    protected String getSubtitle(GuideEvent details) {
        return null;
    }

    @Override
    protected void addTopContent() {
        // The InfoViewModel is built from headerViewModel, so the header must already exist when
        // addTopContent runs. It is also kept in a public field so callers can reach it after it
        // is added to items.
        infoViewModel = new InfoViewModel(headerViewModel);
        items.add(infoViewModel);
    }

    public EventViewModel(Guide guide, Context context) {
        super(guide, context);
    }

}
