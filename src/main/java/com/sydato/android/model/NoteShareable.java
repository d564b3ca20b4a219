/*
 * Adapts a note to Sharer.Shareable: the content comes from the note, the title from the caller,
 * and the share message from a fixed string resource looked up through the context. All three are
 * read once at construction, so later edits to the note are not reflected.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.Note;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Sharer;

public class NoteShareable implements Sharer.Shareable {

    @Override
    public String getShareMessage() {
        return message;
    }

    @Override
    public String getTitle() {
        return noteTitle;
    }

    @Override
    public String getContent() {
        return content;
    }

    public NoteShareable(Context context, Note note, String noteTitle) {
        this.content = note.getContent();
        this.noteTitle = noteTitle;
        this.message = context.getString(R.string.SHARE_NOTE_MESSAGE);
    }

    private final String content;

    private final String noteTitle;

    private final String message;

}
