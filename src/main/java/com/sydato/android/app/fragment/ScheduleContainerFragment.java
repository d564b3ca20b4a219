/*
 * Hosts a guide's schedule day pages with a header spinner of days, working through a
 * ScheduleContainerFragmentView. The view and this fragment are both registered on the default
 * EventBus while the view exists. A spinner choice goes to view.setDate, while clear, setItems and
 * setSelectedDay fill and move the spinner. On opening, an explicit date wins; otherwise an
 * implicit "now" event is posted, but only while the event is happening. The Now menu item posts
 * the explicit one.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Now;
import com.sydato.android.ui.view.HeaderSpinner;
import com.sydato.android.ui.view.ScheduleContainerFragmentView;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.LocalDate;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The schedule of a guide: a page for each day with events, or with events of my schedule (the
 * "attending" parameter), and a spinner of the days. A "date" parameter (yyyy-MM-dd) opens that
 * day; without it the schedule turns to today during the event. "Now" turns to today.
 */
public class ScheduleContainerFragment extends ModuleFragment {

    private ScheduleContainerFragmentView view;
    private HeaderSpinner<ScheduleContainerFragmentView.Item> spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_schedule_container, container, false);
        spinner = new HeaderSpinner<ScheduleContainerFragmentView.Item>((IcsSpinner) root.findViewById(R.id.spinner));
        // The listener reads the view field only when a day is chosen, and by then the field is
        // set below.
        spinner.setListener(new HeaderSpinner.Listener<ScheduleContainerFragmentView.Item>() {
            @Override
            public void onItemClicked(ScheduleContainerFragmentView.Item item) {
                view.setDate(item.day);
            }
        });
        view = new ScheduleContainerFragmentView(root, this, getSherlockActivity());
        // Registration comes before the post below, so subscribers registered here can receive it.
        EventBus.getDefault().register(view);
        EventBus.getDefault().register(this);
        view.refreshDates();
        String date = getArguments().getString("date");
        if (date != null) {
            // The date must be in ISO form, as LocalDate.parse expects.
            view.setDate(LocalDate.parse(date));
        } else if (view.isEventHappening()) {
            EventBus.getDefault().post(new Now.ShowNowDateImplicit());
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Both registrations from onCreateView are undone, so a recreated view can register again.
        EventBus.getDefault().unregister(view);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /** My schedule changed: the days of my schedule may have too (each page reloads itself). */
    public void onEventMainThread(ScheduleFragment.NotifyDataSetChanged event) {
        // Only the attending schedule's days depend on my schedule, so the full schedule's days
        // are left as they are.
        if (ScheduleUtil.isAttending(getArguments())) {
            view.refreshDates();
        }
    }

    public void clear() {
        spinner.clear();
    }

    public void setItems(List<LocalDate> dates, HeaderSpinner.ItemConverter<LocalDate, ScheduleContainerFragmentView.Item> converter) {
        // Items are added in the order of dates, so spinner positions follow that order.
        for (LocalDate date : dates) {
            spinner.addItem(converter.convert(date));
        }
    }

    public void setSelectedDay(int position) {
        spinner.setSelection(position);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(0, R.id.now, 0, R.string.NOW).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.now) {
            // The Now item is handled here; other items go to the superclass.
            EventBus.getDefault().post(new Now.ShowNowDateExplicit());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
