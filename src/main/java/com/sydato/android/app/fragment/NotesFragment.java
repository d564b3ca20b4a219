/*
 * Lists the user's notes on the guide by their content and opens the tapped note in the editor.
 * The loaded list is kept in a field so that taps and sharing use the same notes in the same order
 * as the rows. Sharing wraps the whole list with the guide's name and database, so getShareable
 * uses the list that onCreateView loaded.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydato.android.Note;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.controller.Sharer;
import com.sydato.android.model.AllNotesShareable;
import com.sydato.android.persistence.NotesHelper;

import java.util.List;

/**
 * The user's notes on a guide's events and POIs; a note opens for editing; share sends them all.
 */
public class NotesFragment extends ModuleFragment {

    /**
     * Set in onCreateView; its indexes match the adapter's rows one for one.
     */
    private List<Note> notes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        notes = new NotesHelper(getActivity()).getNotes(getGuide().getGuideId());
        ListView list = new ListView(inflater.getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        for (Note note : notes) {
            adapter.add(note.getContent());
        }
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Note note = notes.get(position);
                // The note's type and id, together with the guide id, tell the editor which note
                // to open.
                EditDetailsNoteActivity.start(getActivity(), note.getType(), note.getId(), getGuide().getGuideId());
            }
        });
        return list;
    }

    @Override
    protected Sharer.Shareable getShareable() {
        return new AllNotesShareable(getActivity(), notes, getGuide().getName(), getGuide().getDatabase(getActivity()));
    }
}
