package com.sydato.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.util.TodoUtil;

import java.util.ArrayList;
import java.util.List;

public class TodoAdapter extends BaseAdapter {

    private Context context;
    private List<TodoItemWrapper> items;

    public TodoAdapter(List<TodoItemWrapper> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View checked = checkAndGetView(view);
        final TodoItemWrapper todoItemWrapper = getItem(position);
        bindView(checked, todoItemWrapper);
        return checked;
    }

    public View checkAndGetView(View view) {
        if (view == null) {
            view = newView();
        } else {
            if (!(view.getTag() instanceof TodoRowView)) {
                new TodoRowView(view);
            }
        }
        return view;
    }

    public View newView() {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.todorow, null);
        new TodoRowView(v);
        return v;
    }

    public void bindView(View view, TodoItemWrapper todoItemWrapper) {
        // Relies on checkAndGetView having set the tag; a view bound without it fails this cast.
        TodoRowView rowView = (TodoRowView) view.getTag();
        rowView.todoTitle.setText(todoItemWrapper.getTitle());
        displayRadioButton(todoItemWrapper, rowView);
        // The listeners and background are reset on every bind because a recycled row still
        // carries the settings of the item it showed before.
        attachOnClickListeners(view, todoItemWrapper, rowView);
    }

    public void refresh(List<TodoItemWrapper> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearCompleted() {
        // Iterates over a copy so that removing from items inside the loop does not throw
        // ConcurrentModificationException.
        List<TodoItemWrapper> itemCopies = new ArrayList<>(items);
        for (TodoItemWrapper item : itemCopies) {
            if (item.isCompleted()) {
                item.setHiddenNoSync(true);
                items.remove(item);
            }
        }
        notifyDataSetChanged();
        TodoUtil.syncUp(context);
    }

    @Override
    public TodoItemWrapper getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return items.get(i).getLongId();
    }

    private void displayRadioButton(TodoItemWrapper todoItemWrapper, TodoRowView rowView) {
        if (todoItemWrapper.isCompleted()) {
            rowView.radioButton.setImageResource(R.drawable.radio_input_checked);
        } else {
            rowView.radioButton.setImageResource(R.drawable.ic_row_checkbox_unchecked);
        }
    }

    private void attachOnClickListeners(View view, TodoItemWrapper todoItemWrapper, TodoRowView rowView) {
        // One listener serves both the circle overlay and the whole row; its onClick tells them
        // apart by view id.
        TaskClickListener tcl = new TaskClickListener(rowView, todoItemWrapper);
        rowView.radioButtonOverlay.setOnClickListener(tcl);
        // Only rows with a non-empty attachment URL show the arrow and the attachment name, use
        // the selector background and react to row clicks.
        if (!TextUtils.isEmpty(todoItemWrapper.getAttachmentUrl())) {
            rowView.disclosureArrow.setVisibility(View.VISIBLE);
            rowView.todoReference.setVisibility(View.VISIBLE);
            rowView.todoReference.setText(todoItemWrapper.getAttachmentName());
            view.setBackgroundResource(R.drawable.list_selector_multiple);
            view.setOnClickListener(tcl);
        } else {
            rowView.disclosureArrow.setVisibility(View.GONE);
            rowView.todoReference.setVisibility(View.GONE);
            // Clearing the row listener stops a recycled row from opening the previous item's
            // attachment.
            view.setOnClickListener(null);
            view.setBackgroundResource(R.color.row_bgd);
        }
    }

    /**
     * Looks up the row's child views once per row and registers itself as the view's tag, which
     * checkAndGetView and bindView rely on.
     */
    public static class TodoRowView {
        public final View disclosureArrow;
        public final ImageView radioButton;
        public final View radioButtonOverlay;
        public final TextView todoTitle;
        public final TextView todoReference;

        public TodoRowView(View view) {
            disclosureArrow = view.findViewById(R.id.disclosureArrow);
            todoTitle = (TextView) view.findViewById(R.id.todoTitle);
            todoReference = (TextView) view.findViewById(R.id.todoReference);
            radioButton = (ImageView) view.findViewById(R.id.radioButton);
            radioButtonOverlay = view.findViewById(R.id.radioButtonOverlay);
            view.setTag(this);
        }
    }

    private class TaskClickListener implements View.OnClickListener {

        private final TodoRowView view;
        private final TodoItemWrapper todoItemWrapper;

        private TaskClickListener(TodoRowView view, TodoItemWrapper todoItemWrapper) {
            this.view = view;
            this.todoItemWrapper = todoItemWrapper;
        }

        @Override
        public void onClick(View v) {

            // The overlay toggles completion; the only other view this listener is attached to is
            // the row itself, which opens the attachment.
            if (v.getId() == R.id.radioButtonOverlay) {
                radioButtonOnClick();
            } else {
                rowViewOnclick(v);
            }

        }

        /**
         * Flips the icon and the completed flag together on the spot without notifying the
         * adapter; for example, an unchecked item becomes checked and shows radio_input_checked.
         */
        private void radioButtonOnClick() {
            if (!todoItemWrapper.isCompleted()) {
                view.radioButton.setImageResource(R.drawable.radio_input_checked);
                todoItemWrapper.setCompleted(true);
            } else {
                view.radioButton.setImageResource(R.drawable.ic_row_checkbox_unchecked);
                todoItemWrapper.setCompleted(false);
            }
        }

        private void rowViewOnclick(View v) {
            // Re-checks the URL at click time; an empty one is only logged.
            if (!TextUtils.isEmpty(todoItemWrapper.getAttachmentUrl())) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(Uri.parse(todoItemWrapper.getAttachmentUrl()));
                context.startActivity(urlIntent);
            }
            else
                Log.d("Guidebook","Row click on null todo attachment");
        }
    }
}
