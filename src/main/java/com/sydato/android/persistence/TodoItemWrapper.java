package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemDao;
import com.sydato.android.util.TodoUtil;

/**
 * A stored to-do item: each change is stamped as an edit and saved; most are then synced.
 */
public class TodoItemWrapper {

    private final Context context;
    private final TodoItem item;

    public TodoItemWrapper(Context context, TodoItem item) {
        this.context = context;
        this.item = item;
    }

    /** The shown item of the list about the POI, or null. */
    public static TodoItemWrapper getTodoItemWrapper(Context context, String todoListId, String poiId) {
        TodoItem item = getDao(context).queryBuilder()
            .where(TodoItemDao.Properties.TodoListId.eq(todoListId),
                TodoItemDao.Properties.AttachmentUrl.eq(TodoUtil.getPoiUrl(Integer.parseInt(todoListId), Long.valueOf(poiId))))
            .whereOr(TodoItemDao.Properties.Hidden.isNull(), TodoItemDao.Properties.Hidden.eq(false))
            .limit(1)
            .unique();
        return item == null ? null : new TodoItemWrapper(context, item);
    }

    private static TodoItemDao getDao(Context context) {
        return new GuidebookDatabase(context).newAppSession().getTodoItemDao();
    }

    public long getLongId() {
        // The hash of the string id gives a long id, as list adapters need; two different ids can
        // give the same value.
        return item.getId().hashCode();
    }

    public String getTitle() {
        return item.getTitle();
    }

    public String getAttachmentName() {
        return item.getAttachmentName();
    }

    public String getAttachmentUrl() {
        return item.getAttachmentUrl();
    }

    public boolean isCompleted() {
        // A null completed flag counts as not completed.
        return Boolean.TRUE.equals(item.getCompleted());
    }

    public void setCompleted(boolean completed) {
        item.setCompleted(completed);
        save();
        TodoUtil.syncUp(context);
    }

    public void setHidden(boolean hidden) {
        setHiddenNoSync(hidden);
        TodoUtil.syncUp(context);
    }

    public void setHiddenNoSync(boolean hidden) {
        item.setHidden(hidden);
        save();
    }

    private void save() {
        item.setEdited(System.currentTimeMillis());
        // update writes over an existing row, so the item must already be stored.
        getDao(context).update(item);
    }
}
