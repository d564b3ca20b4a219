/*
 * Shows one guide's to-do items as a list and adds a menu action that clears the completed ones.
 * onCreateView asks for a sync, queries the local database for the guide's items that are not
 * hidden, and wraps each for the adapter. The adapter is kept in a field because the menu action
 * later works through it, so clearCompleted works only after the view has been created.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.TodoItem;
import com.sydato.android.appcore.R;
import com.sydato.android.TodoItemDao;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.ui.adapter.TodoAdapter;
import com.sydato.android.util.TodoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The to-do list of a guide: its shown items; ticking one completes it, and the completed ones
 * can be cleared.
 */
public class TodoFragment extends ModuleFragment {

    private TodoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The sync is requested before the local query, so the query below runs after the sync
        // call.
        TodoUtil.syncDown(getActivity());
        List<TodoItemWrapper> items = new ArrayList<TodoItemWrapper>();
        // Matches items whose list id equals the guide id as a string and whose Hidden flag is
        // null or false, so items never marked hidden are shown too.
        for (TodoItem item : new GuidebookDatabase(getActivity()).newAppSession().getTodoItemDao().queryBuilder()
                .where(TodoItemDao.Properties.TodoListId.eq(String.valueOf(getGuide().getGuideId())))
                .whereOr(TodoItemDao.Properties.Hidden.isNull(), TodoItemDao.Properties.Hidden.eq(false))
                .list()) {
            items.add(new TodoItemWrapper(getActivity(), item));
        }
        ListView list = new ListView(inflater.getContext());
        adapter = new TodoAdapter(items, getActivity());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group 0, order 10; R.id.done is the id that onOptionsItemSelected matches.
        menu.add(0, R.id.done, 10, R.string.CLEAR_COMPLETED).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            clearCompleted();
            // Returning true marks the tap as handled, so the superclass does not see it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Hides the completed items. */
    public void clearCompleted() {
        adapter.clearCompleted();
    }
}
