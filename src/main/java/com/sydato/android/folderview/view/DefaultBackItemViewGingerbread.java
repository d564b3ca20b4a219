/*
 * Back item view for releases before Honeycomb; it shows or hides the container through
 * visibility, with no animation and no offset.
 */
package com.sydato.android.folderview.view;

import android.view.View;

class DefaultBackItemViewGingerbread<T> extends DefaultBackItemView<T> {
    DefaultBackItemViewGingerbread(View container) {
        super(container);
    }

    @Override
    public void setOffset(int yOffset) {
        /* Does nothing */
    }

    @Override
    protected void update(boolean show, boolean animate) {
        container.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
