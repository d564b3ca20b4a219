/*
 * Action-mode callback for a schedule list. It inflates a two-item menu whose Add and Remove
 * entries are visible only when the adapter reports checked rows to add or to remove. The chosen
 * action is applied to the adapter's checked schedule data and then the mode is closed. The
 * fragment and productIdentifier fields come from ModeCallback.
 */
package com.sydato.android.controller;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.persistence.MySchedulesModifier;
import com.sydato.android.ui.adapter.CheckableAdapter;
import com.sydato.android.ui.adapter.ScheduleCursorAdapter;
import com.sydato.android.ui.view.ModeCallback;

public class ScheduleModeCallback extends ModeCallback {

    private ScheduleCursorAdapter adapter;

    public ScheduleModeCallback(ScheduleFragment fragment, ScheduleCursorAdapter adapter, String productIdentifier) {
        super(fragment, productIdentifier);
        this.adapter = adapter;
    }

    @Override
    protected CheckableAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int itemId = item.getItemId();
        boolean hasHandler = true;

        // Add goes through the fragment and Remove through MySchedulesModifier. Both call
        // mode.finish(), which ends the selection. Any other id returns false, meaning the click
        // was not consumed here.
        if (itemId == R.id.option1) {
            ((ScheduleFragment) fragment).addToSchedule(adapter.getCheckedMyScheduleData());
            mode.finish();
        } else if (itemId == R.id.option2) {
            MySchedulesModifier.removeSchedules(adapter.getCheckedMyScheduleData(), fragment.getContext(), productIdentifier);
            mode.finish();
        } else {
            hasHandler = false;
        }

        return hasHandler;

    }

    @Override
    public void setMenu(MenuInflater inflater, Menu menu) {
        inflater.inflate(R.menu.action_mode_two_item, menu);
        // Visibility follows the adapter's counters: with nothing checked to add, the Add item
        // stays hidden, and the same holds for Remove.
        menu.findItem(R.id.option1)
                .setTitle(fragment.getContext().getString(R.string.ADD))
                .setVisible(adapter.scheduleToAdd > 0);
        menu.findItem(R.id.option2)
                .setTitle(fragment.getContext().getString(R.string.REMOVE))
                .setVisible(adapter.scheduleToRemove > 0);
    }
}
