/*
 * Builds one plain-text share body that holds every note in a given list. Each note gets a header
 * line made of its linked event or POI name, looked up through DAOs taken from the guide database
 * session, and its formatted edit time. After the header comes the note's text, and then blank
 * lines. The subject and the share prompt are resolved from string resources once, in the
 * constructor, while the body is rebuilt on each getContent call.
 */
package com.sydato.android.model;

import android.content.Context;
import android.text.format.DateUtils;

import com.sydato.android.Note;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.DateUtil;

import java.util.Date;
import java.util.List;

public class AllNotesShareable implements Sharer.Shareable {

    private final Context context;
    private final String title;
    private final List<Note> notes;
    private final String message;

    private GuideEventDao eventDao;
    private GuidePoiDao guidePoiDao;

    public AllNotesShareable(Context context, List<Note> notes, String guideName, GuideDatabase db) {
        // The application context is kept instead of the caller's, so this object holds no
        // reference to an activity, while the title and message still come from the given context.
        this.context = context.getApplicationContext();
        this.title = context.getString(R.string.NOTES_EMAIL_SUBJECT, guideName);
        this.notes = notes;
        this.message = context.getString(R.string.SHARE_NOTES_MESSAGE);

        // Both DAOs come from one session fetched now, so the database must be open when the
        // object is constructed and not only when content is requested.
        DaoSession session = db.getSession();
        this.eventDao = session.getGuideEventDao();
        this.guidePoiDao = session.getGuidePoiDao();
    }

    @Override
    public String getShareMessage() {
        return message;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {

        StringBuilder sb = new StringBuilder();

        // Notes are written in list order, and each one is followed by three newlines, which leave
        // two blank lines between entries. An empty list gives an empty string.
        for (Note note : notes) {
            appendNoteHeader(note, sb);
            sb.append(note.getContent());
            sb.append("\n\n\n");
        }

        return sb.toString();

    }

    /**
     * Writes a header such as "----- Keynote, Mon, Mar 3, 2014 10:00 -----" followed by a newline.
     * If the type is neither value, or the lookup finds nothing, only the date sits between the
     * dashes.
     */
    private void appendNoteHeader(Note note, StringBuilder sb) {
        sb.append("----- ");

        // type 1: event note, type 2: POI note
        if (note.getType().intValue() == 1) {
            sb.append(getEventName(note));
        }

        else if (note.getType().intValue() == 2) {
            sb.append(getPoiTitle(note));
        }

        // The note's edited time is read as epoch milliseconds.
        String noteDate = DateUtil.formatDateTime(context,
                new Date(note.getEdited().longValue()),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH);
        sb.append(noteDate);

        sb.append(" -----\n");
    }

    private String getEventName(Note note) {
        // The event is loaded by the note's own id. A missing row gives an empty string, so the
        // header still has a date; a found row gives the name followed by ", ".
        GuideEvent event = eventDao.load(Long.valueOf(note.getId()));
        if (event == null) return "";

        return event.getName() + ", ";
    }

    private String getPoiTitle(Note note) {
        // This is the same lookup as for events, using the note id as the POI key, with the same
        // empty-string fallback and trailing separator.
        GuidePoi poi = guidePoiDao.load(Long.valueOf(note.getId()));
        if (poi == null) return "";

        return poi.getName() + ", ";
    }

}
