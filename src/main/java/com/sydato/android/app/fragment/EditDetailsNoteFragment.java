/*
 * Note editor for one guide item, using a Note stored through NotesHelper instead of the base
 * class's intent text. getNoteText loads the note on its first call, during view creation, and
 * that load also creates the helper. save, hasChanged, deleteNote and shareNote then work on that
 * cached note and helper, so they need the view to have been created first.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;

import com.sydato.android.Note;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.controller.Sharer;
import com.sydato.android.model.NoteShareable;
import com.sydato.android.persistence.NotesHelper;

public class EditDetailsNoteFragment extends EditNoteFragment {

    public NotesHelper helper;
    public Note note;

    @Override
    public String getNoteText() {
        if (note == null)
            note = getNote();
        return note.getContent();
    }

    public Note getNote() {
        Bundle extras = getActivity().getIntent().getExtras();
        int guideId = extras.getInt("guideId");
        int type = extras.getInt("type");

        String id = extras.getString("id");

        // The id may arrive as an int extra; it is then turned into a string, with -1 when no int
        // is stored either.
        if (id == null) {
            id = String.valueOf(extras.getInt("id",-1));
        }

        helper = new NotesHelper(getActivity());

        Note note = helper.getNote(type, id);
        // When no note exists for this type and id, a new one is created for the guide, and the
        // activity's title is switched with setTitle(true).
        if (note == null) {
            note = helper.createNote(type, id, guideId);
            ((EditDetailsNoteActivity)getActivity()).setTitle(true);
        }
        return note;
    }

    @Override
    public void save() {
        // Copies the edited text into the cached note and writes it through the helper.
        note.setContent(view.getNote());
        helper.update(note);
    }

    @Override
    public boolean hasChanged() {
        return !view.getNote().equals(note.getContent());
    }

    public void deleteNote() {
        helper.delete(note);
    }

    public void shareNote() {
        String noteTitle = getActivity().getIntent().getExtras().getString("noteTitle");
        Sharer sharer = new Sharer(getActivity());
        NoteShareable shareable = new NoteShareable(getActivity(), note, noteTitle);
        sharer.share(shareable);
    }
}
