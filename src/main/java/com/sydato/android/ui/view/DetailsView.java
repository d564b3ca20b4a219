/*
 * Base for detail screens made of an action button over a list fed by a DetailsAdapter. One
 * combined Listener receives action, attendee and interaction events, and setListener hands it to
 * both the adapter and the action view.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.ListView;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.DetailsAdapter;

public abstract class DetailsView {

    private final ListView listView;
    public final ActionView actionView;
    public final DetailsAdapter adapter;

    public void setListener(Listener listener) {
        adapter.setListener(listener);
        actionView.setListener(listener);
    }

    public void release() {
        adapter.release();
    }

    protected abstract ActionView createActionView(View view);

    public DetailsView(View view) {
        // createActionView runs from this constructor, before the subclass constructor body, so
        // implementations must not use fields of their own.
        actionView = createActionView(view.findViewById(R.id.action));
        listView = ((ListView) view.findViewById(R.id.list));
        adapter = new DetailsAdapter(view.getContext());
        listView.setAdapter(adapter);
    }

    public interface Listener extends InteractionBarView.Listener, ActionView.Listener, AttendeesBarView.Listener {}
}
