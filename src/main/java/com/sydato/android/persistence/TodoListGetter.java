package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoList;
import com.sydato.android.util.TodoUtil;

/**
 * Gives the to-do list of a guide, making the guides' lists first if it is missing.
 */
public class TodoListGetter {

    private final Context context;
    private final DaoSession session;
    private final String todoListId;

    public TodoListGetter(Context context, DaoSession session, int guideId) {
        this.context = context;
        this.session = session;
        // The to-do list id is the guide id as text.
        this.todoListId = String.valueOf(guideId);
    }

    public TodoList get() {
        TodoList list = session.getTodoListDao().load(todoListId);
        if (list == null) {
            // After creating the lists, the list is loaded again. The result is still null if no
            // list was made for this guide.
            TodoUtil.createTodoListIfNull(context, false);
            list = session.getTodoListDao().load(todoListId);
        }
        return list;
    }
}
