/*
 * Base note editor: inflates the edit layout, registers itself with the hosting EditNoteActivity
 * and shows the text from getNoteText. Subclasses change where the text comes from and where it is
 * saved. Here save returns the edited text to the caller as the activity result.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.app.activity.EditNoteActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.EditNoteFragmentView;

public class EditNoteFragment extends Fragment {

    protected EditNoteFragmentView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setRetainInstance(true);

        EditNoteActivity activity = (EditNoteActivity) getActivity();
        // The host must be an EditNoteActivity; any other activity fails this cast.
        activity.setFragmentVariable(this);

        View root = inflater.inflate(R.layout.fragment_edit_note, container, false);
        String noteText = getNoteText();
        view = new EditNoteFragmentView(root, noteText);

        return root;

    }

    protected String getNoteText() {
        return getActivity().getIntent().getExtras().getString("note");
    }

    public boolean hasChanged() {
        // Compares against getNoteText each time, which here rereads the original "note" extra.
        return !view.getNote().equals(getNoteText());
    }

    public void save() {
        // Copies the launching intent so its other extras go back with the result, with "note"
        // replaced by the edited text and RESULT_OK set.
        Intent data = new Intent(getActivity().getIntent());
        data.putExtra("note", view.getNote());
        getActivity().setResult(Activity.RESULT_OK, data);
    }

}
