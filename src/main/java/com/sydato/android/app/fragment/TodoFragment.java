package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemDao;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.ui.adapter.TodoAdapter;
import com.sydato.android.util.TodoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The to-do list of a guide: its shown items; ticking one completes it.
 */
public class TodoFragment extends ModuleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TodoUtil.syncDown(getActivity());
        List<TodoItemWrapper> items = new ArrayList<TodoItemWrapper>();
        for (TodoItem item : new GuidebookDatabase(getActivity()).newAppSession().getTodoItemDao().queryBuilder()
                .where(TodoItemDao.Properties.TodoListId.eq(String.valueOf(getGuide().getGuideId())))
                .whereOr(TodoItemDao.Properties.Hidden.isNull(), TodoItemDao.Properties.Hidden.eq(false))
                .list()) {
            items.add(new TodoItemWrapper(getActivity(), item));
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new TodoAdapter(items, getActivity()));
        return list;
    }
}
