/*
 * Supplies the point-of-interest wording for ActionView's add and remove labels, read from string
 * resources through the given context.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;

import com.sydato.android.appcore.R;

public class PoiActionView extends ActionView {
    public PoiActionView(View parent) {
        super(parent);
    }

    @Override
    protected String getAddString(Context context) {
        return context.getString(R.string.INFO_TODO);
    }

    @Override
    protected String getRemoveString(Context context) {
        return context.getString(R.string.INFO_REMOVE);
    }
}
