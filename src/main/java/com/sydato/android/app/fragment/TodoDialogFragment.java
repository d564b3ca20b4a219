/*
 * Builds a text-entry dialog on the yes/no dialog: newInstance stores the starting text in the
 * arguments, createView puts it into an EditText when the dialog is built, and getPoiText reads
 * the edited text. getPoiText works only after createView has run, since the field is set there.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sydato.android.appcore.R;

/**
 * Asks for the text of a to-do about a point of interest; it starts as the POI's name and place.
 */
public class TodoDialogFragment extends YesNoDialogFragment {

    private static final String KEY_TEXT = "text";

    private EditText text;

    public static TodoDialogFragment newInstance(String poiName, String locationName) {
        TodoDialogFragment fragment = new TodoDialogFragment();
        Bundle args = new Bundle();
        // For example, "Museum" and "Old Town" give "Museum (Old Town)", while a null or empty
        // place gives just "Museum".
        args.putString(KEY_TEXT, locationName == null || locationName.isEmpty() ? poiName : poiName + " (" + locationName + ")");
        fragment.setArguments(args);
        return fragment;
    }

    public String getPoiText() {
        return text.getText().toString();
    }

    @Override
    protected int getPositiveText() {
        return R.string.ADD;
    }

    @Override
    protected View createView() {
        text = new EditText(getActivity());
        text.setText(getArguments().getString(KEY_TEXT));
        return text;
    }
}
