/*
 * Action button for events, labelled EVENT_ADD when the event is not added and EVENT_REMOVE when
 * it is; all click and state logic is in ActionView.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;

import com.sydato.android.appcore.R;

public class EventActionView extends ActionView {
    public EventActionView(View view) {
        super(view);
    }

    @Override
    protected String getAddString(Context context) {
        return context.getString(R.string.EVENT_ADD);
    }

    @Override
    protected String getRemoveString(Context context) {
        return context.getString(R.string.EVENT_REMOVE);
    }
}
