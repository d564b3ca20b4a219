package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDao;
import com.sydato.android.controller.sync.TodoListResourceAsyncEdge;
import com.sydato.android.persistence.GuidebookDatabase;

/**
 * Helpers of the user's to-do lists: one list for each guide on the device, its id the guide's.
 */
public class TodoUtil {

    /** The address of a POI, which a to-do about it links to. */
    public static String getPoiUrl(int guideId, Long poiId) {
        return "gb://guide/" + guideId + "/poi/" + poiId;
    }

    /**
     * Makes sure each guide on the device has its to-do list; new lists count as edited now and
     * are sent to the server when syncUp is asked for.
     */
    public static void createTodoListIfNull(Context context, boolean syncUp) {
        TodoListDao dao = new GuidebookDatabase(context).newAppSession().getTodoListDao();
        boolean created = false;
        for (Guide guide : GuideSet.get()) {
            String id = String.valueOf(guide.getGuideId());
            // Guides still downloading get no list yet. The id is the guide id as text, so a
            // second call finds the list and inserts nothing.
            if (!(guide instanceof GuideDownloading) && dao.load(id) == null) {
                TodoList list = new TodoList(id);
                list.setName(guide.getName());
                list.setEdited(System.currentTimeMillis());
                dao.insert(list);
                created = true;
            }
        }
        // Syncs only when a list was actually added, so calls that add nothing start no sync.
        if (created && syncUp) {
            syncUp(context);
        }
    }

    public static void syncUp(Context context) {
        TodoListResourceAsyncEdge.getInstance(context).syncUp();
    }

    public static void syncDown(Context context) {
        TodoListResourceAsyncEdge.getInstance(context).syncDown();
    }

    public static void clearTodoDb(Context context) {
        DaoSession session = new GuidebookDatabase(context).newAppSession();
        // Items go before lists, so no item is left behind without its list if the second delete
        // fails.
        session.getTodoItemDao().deleteAll();
        session.getTodoListDao().deleteAll();
    }

    public static void clearLastSyncedUp(Context context) {
        TodoListResourceAsyncEdge.getInstance(context).clearLastSyncedUp();
    }

    public static void clearLstSyncedDown(Context context) {
        TodoListResourceAsyncEdge.getInstance(context).clearLastSyncedDown();
    }
}
