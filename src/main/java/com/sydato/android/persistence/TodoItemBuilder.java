package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoList;

import java.util.UUID;

/**
 * Builds and stores a new to-do item of a list.
 */
public class TodoItemBuilder {

    /**
     * The id is fixed when the builder is made; build inserts the item under this same id.
     */
    private final TodoItem item = new TodoItem(UUID.randomUUID().toString());

    public TodoItemBuilder setTodoList(TodoList todoList) {
        item.setTodoListId(todoList.getId());
        return this;
    }

    public TodoItemBuilder setTitle(String title) {
        item.setTitle(title);
        return this;
    }

    public TodoItemBuilder setAttachmentName(String attachmentName) {
        item.setAttachmentName(attachmentName);
        return this;
    }

    public TodoItemBuilder setAttachmentUrl(String attachmentUrl) {
        item.setAttachmentUrl(attachmentUrl);
        return this;
    }

    public TodoItem build(Context context, DaoSession session) {
        item.setCompleted(false);
        item.setHidden(false);
        // The edit stamp is taken at build time, after all the setters have run.
        item.setEdited(System.currentTimeMillis());
        session.getTodoItemDao().insert(item);
        return item;
    }
}
