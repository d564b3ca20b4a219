/*
 * Syncs the user's schedule items under the name "myschedule" through one shared instance, created
 * on first use. Edits go up as items serialized by MyScheduleItemSerializer and chosen by their
 * edit time. Received items are matched to stored ones and replace them unless the stored copy is
 * newer. Listeners of "MY_SCHEDULE_ITEM" are then told.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.controller.sync.local.MyScheduleItemMatcher;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.parsing.MyScheduleItemSerializer;
import com.sydato.android.persistence.GuidebookDatabase;

/**
 * Syncs the user's schedule: the events added to it, with their reminders.
 */
public class MyScheduleItemAsyncEdge extends AsyncEdge {

    private static MyScheduleItemAsyncEdge instance;

    private final Gson gson = new GsonBuilder()
        .registerTypeAdapter(MyScheduleItem.class, new MyScheduleItemSerializer())
        .create();

    public static synchronized MyScheduleItemAsyncEdge getInstance(Context context) {
        if (instance == null) {
            instance = new MyScheduleItemAsyncEdge(context);
        }
        return instance;
    }

    private MyScheduleItemAsyncEdge(Context context) {
        super(context, "myschedule");
    }

    /**
     * Opens a new database session on every call rather than keeping one.
     */
    private MyScheduleItemDao getDao() {
        return new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
    }

    @Override
    protected JsonArray collectEdits(long since) {
        JsonArray edits = new JsonArray();
        // The test is strictly greater than since, so an item stamped exactly at the last mark is
        // not sent again.
        for (MyScheduleItem item : getDao().queryBuilder().where(MyScheduleItemDao.Properties.Edited.gt(since)).list()) {
            edits.add(gson.toJsonTree(item, MyScheduleItem.class));
        }
        return edits;
    }

    @Override
    protected void merge(JsonArray items) {
        MyScheduleItemDao dao = getDao();
        MyScheduleItemMatcher matcher = new MyScheduleItemMatcher(dao);
        for (JsonElement json : items) {
            MyScheduleItem item = gson.fromJson(json, MyScheduleItem.class);
            MyScheduleItem stored = matcher.getMatching(item);
            // Ties go to the server. Example: a stored item edited at 100 is replaced by a
            // received one edited at 100, but kept against one edited at 90.
            if (stored == null || edited(stored.getEdited()) <= edited(item.getEdited())) {
                item.setReceived(System.currentTimeMillis());
                dao.insertOrReplace(item);
            }
        }
        // The message is sent after every merge, even when nothing was stored or the array was
        // empty.
        new BroadcastMessageManager(context).sendMessage("MY_SCHEDULE_ITEM");
    }
}
