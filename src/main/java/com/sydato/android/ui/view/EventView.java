/*
 * Event details screen that differs from DetailsView only in using an EventActionView as its
 * action button.
 */
package com.sydato.android.ui.view;

import android.view.View;

public class EventView extends DetailsView {

    public EventView(View view) {
        super(view);
    }

    @Override
    protected ActionView createActionView(View view) {
        return new EventActionView(view);
    }

}
