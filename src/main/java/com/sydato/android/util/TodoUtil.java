package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.TodoList;
import com.sydato.android.TodoListDao;
import com.sydato.android.persistence.GuidebookDatabase;

/**
 * Helpers of the user's to-do list.
 */
public class TodoUtil {

    /**
     * Makes sure the app database holds a to-do list; a new one counts as edited now, so it is
     * sent with the next sync.
     */
    public static void createTodoListIfNull(Context context, boolean refresh) {
        TodoListDao dao = new GuidebookDatabase(context).newAppSession().getTodoListDao();
        if (dao.count() == 0) {
            TodoList list = new TodoList();
            list.setEdited(System.currentTimeMillis());
            dao.insert(list);
        }
    }
}
