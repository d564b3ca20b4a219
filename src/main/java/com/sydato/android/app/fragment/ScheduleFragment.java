/*
 * Shows one day of a guide's schedule and runs the multi-select flow that adds checked events to
 * my schedule. The day comes from the "day" argument that newInstance sets. Each onStart and each
 * NotifyDataSetChanged event queues a LoadItems query for that day, which comes back through
 * onCursorLoaded to build or refresh the adapter. Adding goes from addToSchedule, through an
 * optional conflict dialog, to chooseReminder. If any checked event is still to come,
 * chooseReminder shows the reminder context menu; either way, add stores the events with the
 * chosen minutes. The action mode lasts from the long press that checks a row until the last
 * uncheck.
 */
package com.sydato.android.app.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.ActionMode;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Now;
import com.sydato.android.controller.ScheduleModeCallback;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.network.EventsForDateQuery;
import com.sydato.android.network.LoadItems;
import com.sydato.android.persistence.MySchedulesModifier;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.ui.adapter.ScheduleCursorAdapter;
import com.sydato.android.ui.view.ContextMenuMethods;
import com.sydato.android.ui.view.ScheduleFragmentView;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * One day of the schedule: its events under their time headers. A tap opens an event; a long
 * press checks it and starts the action mode that adds the checked events to my schedule or
 * removes them.
 */
public class ScheduleFragment extends GuideFragment implements LoadItems.Listener {

    /** Posted when my schedule changed, so that the day lists load again. */
    public static class NotifyDataSetChanged {
        public void post() {
            // Every registered day page reloads, and the container refreshes its days when it
            // shows the attending schedule.
            EventBus.getDefault().post(this);
        }
    }

    /** The hours after midnight that a day starts, as the days of the schedule container. */
    private static final int HOUR_OFFSET = 4;
    /**
     * Argument key for the page's day, stored as an ISO date string.
     */
    private static final String DAY = "day";

    private LocalDate date;
    private ScheduleCursorAdapter adapter;
    private ScheduleFragmentView view;
    private ActionMode actionMode;
    private MyScheduleData pendingAdd;

    public static ScheduleFragment newInstance(Bundle arguments, LocalDate date) {
        // The container's arguments are copied so that each page keeps the attending and track
        // parameters, with its own day added.
        Bundle pageArguments = new Bundle(arguments);
        pageArguments.putString(DAY, date.toString());
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setArguments(pageArguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        date = LocalDate.parse(getArguments().getString(DAY));
        View root = inflater.inflate(R.layout.fragment_schedule, container, false);
        view = new ScheduleFragmentView(root, this);
        // Registered only while the view exists; events after onDestroyView are not received.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading on every start lets a page shown again pick up changes made elsewhere.
        load();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Nulled so that a cursor arriving late, or a now-time event, is ignored after the view is
        // gone.
        view = null;
        super.onDestroyView();
    }

    public void onEventMainThread(NotifyDataSetChanged event) {
        load();
    }

    public void onEventMainThread(Now.ShowNowTime event) {
        // Only a page whose date Now reports as pending shows the current time.
        if (view != null && Now.isNowTimePending(date)) {
            view.showNowTime();
        }
    }

    private void load() {
        // A bus event can trigger a load after the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        long[] tracks = ScheduleUtil.getTracks(getArguments());
        // Only the first track filters the query, with null passed when there is none. Going by
        // HOUR_OFFSET, an event at 02:00 falls on the previous day's page.
        EventsForDateQuery query = new EventsForDateQuery(date, HOUR_OFFSET, tracks.length > 0 ? tracks[0] : null);
        (ScheduleUtil.isAttending(getArguments())
                ? LoadItems.getLoadAttending(query, date, HOUR_OFFSET, getGuide(), getActivity(), this)
                : LoadItems.getLoadAll(query, date, HOUR_OFFSET, getGuide(), getActivity(), this)).queue();
    }

    @Override
    public void onCursorLoaded(Cursor cursor, List<ScheduleRowData> rowData) {
        // A null cursor, or a view already destroyed, is ignored.
        if (cursor == null || view == null) {
            return;
        }
        // The adapter is created once and then refreshed, so the action mode callback that was
        // given it keeps pointing at the live list.
        if (adapter == null) {
            adapter = new ScheduleCursorAdapter(getActivity(), cursor, getGuide().getSummary().dateTimeZone, rowData);
        } else {
            adapter.refresh(cursor, getGuide().getSummary().dateTimeZone, rowData);
        }
        view.setAdapter(adapter, date);
    }

    public ScheduleCursorAdapter getAdapter() {
        return adapter;
    }

    public LocalDate getDate() {
        return date;
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    /** Outside the action mode a tap opens the event; inside it checks or unchecks the row. */
    public void actionModeAwareClickLogic(int position) {
        if (actionMode == null) {
            // Outside the action mode, the row id is used as the event id in the address.
            UriLauncher.launch("gb://guide/" + getGuide().getGuideId() + "/event/" + adapter.getItemId(position), getActivity());
            return;
        }
        if (adapter.isChecked(position)) {
            adapter.uncheck(position);
        } else if (adapter.getItem(position).getAddToSchedule()) {
            adapter.check(position);
        }
        // Unchecking the last row brings the count to 0 and ends the mode; otherwise the rows are
        // redrawn and the mode's menu is rebuilt.
        if (adapter.numChecked() == 0) {
            actionMode.finish();
        } else {
            adapter.notifyDataSetChanged();
            actionMode.invalidate();
        }
    }

    /**
     * Always returns true, which consumes the long press.
     */
    public boolean checkItemThenStartActionMode(int position) {
        adapter.check(position);
        adapter.notifyDataSetChanged();
        actionMode = getSherlockActivity().startActionMode(
                new ScheduleModeCallback(this, adapter, getGuide().getProductIdentifier()) {
                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        super.onDestroyActionMode(mode);
                        // Reset after the base teardown so that taps open events again.
                        actionMode = null;
                    }
                });
        return true;
    }

    /** The checked events that overlap my schedule are named first; a no adds none of them. */
    public void addToSchedule(final MyScheduleData data) {
        // Each checked position's event is loaded by id and tested against my schedule.
        GuideEventDao events = session.getGuideEventDao();
        List<GuideEvent> conflicting = new ArrayList<GuideEvent>();
        for (Integer position : data.getPositions()) {
            GuideEvent event = events.load(data.getEventId(position));
            if (!ScheduleUtil.getMyScheduleConflict(getActivity(), event, getGuide()).isEmpty()) {
                conflicting.add(event);
            }
        }
        // With no conflicts, the flow goes straight to the reminder choice without a dialog.
        if (conflicting.isEmpty()) {
            chooseReminder(data);
            return;
        }
        final ScheduleConflictDialogFragment dialogFragment = new ScheduleConflictDialogFragment();
        dialogFragment.setListener(new YesNoDialogFragment.YesNoListener() {
            @Override
            public void onPositive() {
                // Yes continues with all the checked events, the conflicting ones included.
                chooseReminder(data);
                dialogFragment.dismiss();
            }

            @Override
            public void onNegative() {
                dialogFragment.dismiss();
            }
        });
        // The heading for several events is used even when only one event is checked.
        dialogFragment.setAddingMultipleEvents(true);
        dialogFragment.setGuideEvents(conflicting);
        dialogFragment.show(getFragmentManager(), "FRAGMENT_SCHEDULE_CONFLICT");
    }

    /** Events still to come ask how long before them the reminder rings; past ones get none. */
    private void chooseReminder(MyScheduleData data) {
        for (Integer position : data.getPositions()) {
            // One event still to come is enough. The minutes chosen then apply to all of data, so
            // with one past and one future event, the menu appears and both get the chosen value.
            if (data.getStartDate(position).after(new Date())) {
                // The data is held here until a context item is chosen.
                pendingAdd = data;
                View list = getView().findViewById(R.id.list);
                // The list is registered only long enough to show the menu, so otherwise it
                // carries no context menu.
                registerForContextMenu(list);
                list.showContextMenu();
                unregisterForContextMenu(list);
                return;
            }
        }
        // When every event has already started, they are added with 0 minutes and no menu is
        // shown.
        add(data, 0);
    }

    private void add(MyScheduleData data, int minutes) {
        MySchedulesModifier.addMySchedules(data, getActivity(), new GuideGuideProvider(getGuide()), minutes);
        // Redraws the rows so the change to my schedule shows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ContextMenuMethods.addContextMenuItems(getActivity(), menu, null);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int minutes = ContextMenuMethods.getAlertValue(item);
        // A negative value is treated as not a reminder item, and so is a selection with nothing
        // pending; both go to the superclass.
        if (minutes < 0 || pendingAdd == null) {
            return super.onContextItemSelected(item);
        }
        add(pendingAdd, minutes);
        // Cleared so that a later selection cannot add the same events twice.
        pendingAdd = null;
        return true;
    }
}
