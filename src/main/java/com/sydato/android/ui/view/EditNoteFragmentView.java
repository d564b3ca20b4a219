/*
 * Shows the given note in the note's text field and reads back the text just as typed, untrimmed,
 * whenever asked.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.EditText;

import com.sydato.android.appcore.R;

/**
 * The text field of a note.
 */
public class EditNoteFragmentView {

    private final EditText text;

    public EditNoteFragmentView(View root, String note) {
        text = (EditText) root.findViewById(R.id.editText);
        text.setText(note);
    }

    public String getNote() {
        return text.getText().toString();
    }
}
