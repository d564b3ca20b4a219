/*
 * Builds the dialog body that names, one bullet each, the events overlapping the user's schedule,
 * under a heading for one event or several. setGuideEvents must be called before the dialog
 * creates its view, because createView iterates the list.
 */
package com.sydato.android.app.fragment;

import android.view.View;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.guide.GuideEvent;

import java.util.List;

/**
 * Warns that events to add overlap events already in the user's schedule, and names those.
 */
public class ScheduleConflictDialogFragment extends YesNoDialogFragment {

    private boolean addingMultipleEvents;
    private List<GuideEvent> events;

    public void setAddingMultipleEvents(boolean addingMultipleEvents) {
        this.addingMultipleEvents = addingMultipleEvents;
    }

    public void setGuideEvents(List<GuideEvent> events) {
        this.events = events;
    }

    @Override
    protected int getPositiveText() {
        return R.string.ADD;
    }

    @Override
    protected View createView() {
        // For example, two conflicts give the heading followed by two bullet lines with the
        // events' names.
        StringBuilder text = new StringBuilder(getString(addingMultipleEvents ? R.string.CONFLICT_EVENTS : R.string.CONFLICT_EVENT));
        for (GuideEvent event : events) {
            text.append("\n• ").append(event.getName());
        }
        TextView view = new TextView(getActivity());
        // setPadding takes pixels; there is no bottom padding.
        view.setPadding(32, 32, 32, 0);
        view.setText(text);
        return view;
    }
}
