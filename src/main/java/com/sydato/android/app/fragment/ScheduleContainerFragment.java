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

import java.util.List;

/**
 * The schedule of a guide: its events in time order, each with its day and time; an event opens
 * its page. A "date" parameter (yyyy-MM-dd) starts the list at that day.
 */
public class ScheduleContainerFragment extends ModuleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<GuideEvent> events = session.getGuideEventDao().queryBuilder()
            .orderAsc(GuideEventDao.Properties.LocalStartTimeString, GuideEventDao.Properties.Rank).list();
        ArrayAdapter<String> rows = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        String date = getArguments().getString("date");
        int first = 0;
        for (GuideEvent event : events) {
            String start = event.getLocalStartTimeString();
            if (date != null && start != null && start.compareTo(date) < 0) {
                first++;
            }
            rows.add((start == null ? "" : start.substring(0, Math.min(16, start.length())) + "  ") + event.getName());
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(rows);
        list.setSelection(first);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UriLauncher.launch("gb://guide/" + getGuide().getGuideId() + "/event/" + events.get(position).getId(), getActivity());
            }
        });
        return list;
    }
}
