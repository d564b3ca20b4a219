/*
 * Lists a guide category's POIs and lets the user check several to add to the to-do list. The
 * adapter gets this fragment as its listener, and onCheckedChanged starts the action mode on the
 * first check and finishes it when none are left. The mode's callback adds each checked POI, and
 * it clears actionMode when the mode is destroyed so that a later first check starts a new mode.
 * Taps open a POI only while nothing is checked; otherwise they toggle the row.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.model.PoiItem;
import com.sydato.android.model.PoiModel;
import com.sydato.android.persistence.PoiQuery;
import com.sydato.android.ui.adapter.CheckableAdapter;
import com.sydato.android.ui.adapter.PoiListAdapter;
import com.sydato.android.ui.view.ModeCallback;

/**
 * The points of interest of a category of a guide (its id in "id"), by name, with their
 * thumbnails and a check for those in the to-do list; one opens its page. A long press checks
 * POIs to add them to the to-do list at once.
 */
public class PoisFragment extends ModuleFragment implements CheckableAdapter.ActionModeListener {

    private PoiListAdapter adapter;
    private ActionMode actionMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The category id from "id" narrows the query, and this fragment is passed as the
        // adapter's listener for changes in the checked count.
        adapter = new PoiListAdapter(getActivity(), String.valueOf(getGuide().getGuideId()), getGuide().getDatabase(getActivity()),
            new PoiQuery(getArguments().getInt("id")), getGuide().getBundle(), this);
        ListView list = new ListView(inflater.getContext());
        list.setId(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.numChecked() == 0) {
                    // With nothing checked, the row id is used as the POI id in the address.
                    UriLauncher.launch("gb://guide/" + getGuide().getGuideId() + "/poi/" + id, getActivity());
                } else if (adapter.isChecked(position)) {
                    adapter.uncheck(position);
                } else {
                    adapter.check(position);
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Once something is checked, the long press is not consumed here and toggling is
                // left to the tap handler.
                if (adapter.numChecked() > 0) {
                    return false;
                }
                // This starts a selection; the action mode itself is started from
                // onCheckedChanged.
                adapter.check(position);
                return true;
            }
        });
        return list;
    }

    @Override
    public void onCheckedChanged(int numChecked) {
        // For example, going from 0 to 1 checked starts the mode and going from 1 to 0 finishes
        // it; counts in between keep the current mode.
        if (actionMode == null && numChecked > 0) {
            actionMode = getSherlockActivity().startActionMode(new TodoModeCallback());
        } else if (actionMode != null && numChecked == 0) {
            // actionMode is reset in the callback's onDestroyActionMode, not here.
            actionMode.finish();
        }
    }

    /** Adds the checked POIs to the to-do list, each under its name. */
    private class TodoModeCallback extends ModeCallback {

        TodoModeCallback() {
            super(PoisFragment.this, getGuide().getProductIdentifier());
        }

        @Override
        protected CheckableAdapter getAdapter() {
            return adapter;
        }

        @Override
        public void setMenu(MenuInflater inflater, Menu menu) {
            menu.add(0, R.id.option1, 0, R.string.INFO_TODO).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the to-do item is handled; other items are reported as not handled.
            if (item.getItemId() != R.id.option1) {
                return false;
            }
            for (PoiItem poi : adapter.getCheckedItems()) {
                // Each POI's entity is loaded by its id and added under the name shown in the
                // list.
                new PoiModel(session.getGuidePoiDao().load(poi.getPoiId()), getGuide(), getActivity()).add(poi.getName());
            }
            // Finishing leads to onDestroyActionMode, which resets actionMode.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared so that the next first check starts a fresh mode instead of reusing a
            // finished one.
            actionMode = null;
            super.onDestroyActionMode(mode);
        }
    }
}
