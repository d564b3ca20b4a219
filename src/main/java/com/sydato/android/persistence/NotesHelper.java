package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.Note;
import com.sydato.android.NoteDao;

import java.util.List;

/**
 * The user's notes on events (type 1) and POIs (type 2) of the guides.
 */
public class NotesHelper {

    private final NoteDao dao;

    public NotesHelper(Context context) {
        dao = new GuidebookDatabase(context).newAppSession().getNoteDao();
    }

    /** The note on the item, or null. */
    public Note getNote(int type, String id) {
        // limit(1) keeps unique() from failing when an item has several notes. Which of them is
        // returned is then not fixed.
        return dao.queryBuilder().where(NoteDao.Properties.Type.eq(type), NoteDao.Properties.Id.eq(id)).limit(1).unique();
    }

    public List<Note> getNotes(int guideId) {
        // Most recently edited first.
        return dao.queryBuilder().where(NoteDao.Properties.GuideId.eq(guideId)).orderDesc(NoteDao.Properties.Edited).list();
    }

    /** Makes and stores an empty note on the item. */
    public Note createNote(int type, String id, int guideId) {
        // Stored at once with empty content, so the note exists before the user types anything.
        Note note = new Note();
        note.setType(type);
        note.setId(id);
        note.setGuideId(guideId);
        note.setContent("");
        note.setEdited(System.currentTimeMillis());
        dao.insert(note);
        return note;
    }

    public void update(Note note) {
        // Restamping the edit time also moves the note to the front of getNotes.
        note.setEdited(System.currentTimeMillis());
        dao.update(note);
    }

    public void delete(Note note) {
        dao.delete(note);
    }
}
