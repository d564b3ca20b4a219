package com.sydato.android.controller.sync;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemDao;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDao;
import com.sydato.android.controller.sync.compound.JsonConverter;
import com.sydato.android.controller.sync.compound.JsonProtocol;
import com.sydato.android.controller.sync.compound.Protocol;
import com.sydato.android.controller.sync.compound.TypeProvider;
import com.sydato.android.controller.sync.local.StringPKItemMatcher;
import com.sydato.android.controller.sync.local.map.Composer;
import com.sydato.android.persistence.GuidebookDatabase;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Syncs the user's to-do lists, one resource a list: {"list": the list, "items": its items}.
 */
public class TodoListResourceAsyncEdge extends AsyncEdge {

    private static final String LIST = "list";
    private static final String ITEMS = "items";
    private static final Type ITEM_LIST = new TypeToken<List<TodoItem>>() { }.getType();

    private static TodoListResourceAsyncEdge instance;

    private final Protocol protocol;
    private final Composer<TodoList, TodoItem> composer = new Composer<TodoList, TodoItem>() {
        @Override
        public void compose(TodoItem child, TodoList parent) {
            // Sets the item's list foreign key from the parent's id; merge calls this before
            // storing each item.
            child.setTodoListId(parent.getId());
        }
    };

    public static synchronized TodoListResourceAsyncEdge getInstance(Context context) {
        if (instance == null) {
            instance = new TodoListResourceAsyncEdge(context);
        }
        return instance;
    }

    private TodoListResourceAsyncEdge(Context context) {
        super(context, "todos");
        final Gson gson = new Gson();
        protocol = new JsonProtocol(new TypeProvider() {
            @Override
            public Type getType(String key) {
                // Keys other than list and items map to null.
                return LIST.equals(key) ? TodoList.class : ITEMS.equals(key) ? ITEM_LIST : null;
            }
        }, new JsonConverter() {
            @Override
            public JsonElement toJson(Object src) {
                return gson.toJsonTree(src);
            }

            @Override
            public <T> T fromJson(JsonElement json, Type type) {
                return gson.fromJson(json, type);
            }
        });
    }

    @Override
    protected JsonArray collectEdits(long since) {
        DaoSession session = new GuidebookDatabase(context).newAppSession();
        JsonArray edits = new JsonArray();
        // Runs one item query for every list, so the cost grows with the number of lists and not
        // only with the number of edits.
        for (TodoList list : session.getTodoListDao().loadAll()) {
            List<TodoItem> items = session.getTodoItemDao().queryBuilder()
                .where(TodoItemDao.Properties.TodoListId.eq(list.getId()), TodoItemDao.Properties.Edited.gt(since))
                .list();
            // A list with a null edit time counts as unedited and goes up only when some of its
            // items changed. Example: with mark 100, a list edited at 90 and one item edited at
            // 120, the list is sent with only that item.
            if (!items.isEmpty() || (list.getEdited() != null && list.getEdited() > since)) {
                Map<String, Object> resource = new HashMap<String, Object>();
                resource.put(LIST, list);
                // Only the changed items go into the resource, not the whole list.
                resource.put(ITEMS, items);
                edits.add(protocol.serialize(resource));
            }
        }
        return edits;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void merge(JsonArray resources) {
        DaoSession session = new GuidebookDatabase(context).newAppSession();
        TodoListDao listDao = session.getTodoListDao();
        TodoItemDao itemDao = session.getTodoItemDao();
        StringPKItemMatcher<TodoList> lists = new StringPKItemMatcher<TodoList>(listDao);
        StringPKItemMatcher<TodoItem> items = new StringPKItemMatcher<TodoItem>(itemDao);
        // One timestamp marks every list and item received in this merge.
        long now = System.currentTimeMillis();
        for (JsonElement json : resources) {
            Map<String, Object> resource = protocol.deserialize(json.getAsJsonObject());
            TodoList list = (TodoList) resource.get(LIST);
            // A list that is already stored is kept as it is; only a list not yet stored is
            // inserted.
            if (lists.getMatching(list) == null) {
                list.setReceived(now);
                listDao.insert(list);
            }
            // A resource without items gives null here, and the loop treats null as an empty list.
            List<TodoItem> received = (List<TodoItem>) resource.get(ITEMS);
            for (TodoItem item : received == null ? java.util.Collections.<TodoItem>emptyList() : received) {
                TodoItem stored = items.getMatching(item);
                // Equal edit times let the received item replace the stored one; a stored item
                // with no edit time counts as 0.
                if (stored == null || edited(stored.getEdited()) <= edited(item.getEdited())) {
                    // The item is bound to the received list object, so its list id comes from the
                    // received copy even when that list was already stored.
                    composer.compose(item, list);
                    item.setReceived(now);
                    itemDao.insertOrReplace(item);
                }
            }
        }
    }
}
