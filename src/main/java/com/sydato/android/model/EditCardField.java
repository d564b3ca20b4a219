/*
 * Builds one labelled, editable row of a business card edit screen for a field key such as
 * "email", "phone" or "website". A static factory inflates the row layout, and the constructor
 * wires up its label, hint, input type, view id and delete button. The static maps decide which
 * keys have a label and a hint, and they also supply the set of keys a caller can offer. A delete
 * tap is passed back to the owner through the Listener that was set last.
 */
package com.sydato.android.model;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Model representing a displayed field on the business card edit screen
 */
public class EditCardField {

    /**
     * Maps each field key to the string resource used as its label; its key set is handed out by
     * getDisplayNameMapKeySet.
     */
    private static final Map<String, Integer> displayNameMap = new HashMap<String, Integer>() {{
        put("email", R.string.EMAIL);
        put("phone", R.string.PHONE);
        put("website", R.string.WEBSITE);
    }};

    /**
     * Holds a hint resource for each key, keyed exactly like displayNameMap so every labelled key
     * also has a hint.
     */
    private static final Map<String, Integer> hintMap = new HashMap<String, Integer>() {{
        put("email", R.string.EMAIL_HINT);
        put("phone", R.string.PHONE_HINT);
        put("website", R.string.WEBSITE_HINT);
    }};

    /**
     * Inflates the row without attaching it, so the constructor can wire the child views, then
     * appends it as the last child of viewGroup.
     */
    public static EditCardField add(String field, String value, LayoutInflater layoutInflater, ViewGroup viewGroup, int id) {
        View view = layoutInflater.inflate(R.layout.view_card_edit_field, viewGroup, false);
        EditCardField editCardField = new EditCardField(field, value, view, id);
        viewGroup.addView(view);

        return editCardField;
    }

    /**
     * Looks up the field's label resource and resolves it with the given context; the raw key is
     * returned only if the resolved string is null.
     */
    public static String getDisplayName(String field, Context context) {
        String displayName = context.getString(displayNameMap.get(field));
        if (displayName != null) {
            return displayName;
        } else {
            return field;
        }
    }

    private static String getHint(String field, Context context) {
        return context.getString(hintMap.get(field));
    }

    public static Set<String> getDisplayNameMapKeySet() {
        return displayNameMap.keySet();
    }

    public interface Listener {
        void onClick(EditCardField field);
    }

    private final String field;
    private final View view;
    private final EditText editText;
    private final TextView textView;
    private final ImageView deleteButton;

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return editText.getText().toString();
    }

    public View getView() {
        return view;
    }

    public int getEditTextId() {
        return editText.getId();
    }

    /**
     * The three child views are looked up before anything uses them. The steps after that only
     * work on the row's own views.
     */
    public EditCardField(String field, String value, View view, int id) {
        this.field = field;
        this.view = view;

        editText = (EditText) view.findViewById(R.id.editText);
        textView = (TextView) view.findViewById(R.id.displayName);
        deleteButton = (ImageView) view.findViewById(R.id.deleteButton);

        textView.setText(getDisplayName(field, view.getContext()));
        editText.setHint(getHint(field, view.getContext()));

        setUpEditText(id, value);
        setInputType();
        setDeleteButtonListener();
    }

    /**
     * The keyboard type is chosen by field key, and keys other than these three keep the layout's
     * default. For email, the editText is cast to AutoCompleteTextView, so the layout's editText
     * must be of that type.
     */
    private void setInputType() {
        if (field.equals("phone")) {
            editText.setRawInputType(InputType.TYPE_CLASS_PHONE);
        } else if (field.equals("email")) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            AccountUtil.attachEmailAutoCompleter((AutoCompleteTextView)editText);
        } else if (field.equals("website")) {
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        }
    }

    /**
     * The listener is read when the click happens, not when the handler is attached, so
     * setListener may be called after construction. A click with no listener set is ignored.
     */
    private void setDeleteButtonListener() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(EditCardField.this);
                }
            }
        });
    }

    /**
     * A negative id marks a new row: it gets a generated id and the initial value. Any other id is
     * applied as given and value is not written. For example, id -1 gives a fresh id and sets the
     * text to value, while id 42 sets id 42 and leaves the text unchanged.
     */
    private void setUpEditText(int id, String value) {
        if (id < 0) {
            id = Util.resourceIdGenerator(editText.getContext());

            editText.setId(id);
            editText.setText(value);
        } else {
            editText.setId(id);
        }
    }

}
