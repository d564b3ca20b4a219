/*
 * A DetailsView whose action area is a PoiActionView built on the container that DetailsView
 * passes in.
 */
package com.sydato.android.ui.view;

import android.view.View;

public class PoiView extends DetailsView {
    public PoiView(View parent) {
        super(parent);
    }

    @Override
    protected ActionView createActionView(View actionViewContainer) {
        return new PoiActionView(actionViewContainer);
    }
}
