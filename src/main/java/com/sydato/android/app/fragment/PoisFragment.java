package com.sydato.android.app.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.persistence.PoiQuery;

/**
 * The points of interest of a category of a guide (its id in "id"), by name; one opens its page.
 */
public class PoisFragment extends ModuleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PoiQuery query = new PoiQuery(getArguments().getInt("id"));
        Cursor pois = getGuide().getDatabase(getActivity()).queryGuidePois(query, null);
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new SimpleCursorAdapter(inflater.getContext(), android.R.layout.simple_list_item_2, pois,
            new String[] {"name", "label"}, new int[] {android.R.id.text1, android.R.id.text2}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UriLauncher.launch("gb://guide/" + getGuide().getGuideId() + "/poi/" + id, getActivity());
            }
        });
        return list;
    }
}
