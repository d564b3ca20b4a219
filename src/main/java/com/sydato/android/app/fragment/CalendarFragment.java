/*
 * Lists the distinct days on which the guide's events start, and turns a tap on a day into a
 * schedule address for that date. Events come from the session's event DAO sorted by their local
 * start-time string. The first ten characters of each string become one row, and the same
 * de-duplicated list feeds the adapter and resolves taps by position.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of a guide's schedule; a day opens the schedule at that day.
 */
public class CalendarFragment extends ModuleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> days = new ArrayList<String>();
        for (GuideEvent event : session.getGuideEventDao().queryBuilder()
                .orderAsc(GuideEventDao.Properties.LocalStartTimeString).list()) {
            // Events without a start string are skipped; the ten-character prefix is what the
            // schedule later receives as its date.
            String day = event.getLocalStartTimeString() == null ? null : event.getLocalStartTimeString().substring(0, 10);
            // Only the first occurrence is kept, so each day appears once, in the order of the
            // sorted query.
            if (day != null && !days.contains(day)) {
                days.add(day);
            }
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, days));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes days directly, since the adapter shows that very list.
                UriLauncher.launch("gb://guide/" + getGuide().getGuideId() + "/schedule?date=" + days.get(position), getActivity());
            }
        });
        return list;
    }
}
