/*
 * Note editor for an event or POI of a downloaded guide. start() loads the item from the guide's
 * database only to pass its name as the note title, and makeFragment supplies the fragment that
 * does the editing. The options menu adds Share and Delete. Both are handled through the fragment
 * the parent keeps in its fragment field.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.app.fragment.EditDetailsNoteFragment;
import com.sydato.android.app.fragment.EditNoteFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.model.Details;
import com.sydato.android.util.GuideSet;

/**
 * Edits the user's note on an event or POI of a guide; the note can be shared or deleted.
 */
public class EditDetailsNoteActivity extends EditNoteActivity {

    /** Type 1 is an event, type 2 a POI; the note's title is the item's name. */
    public static void start(Context context, int type, String id, int guideId) {
        // Opens the downloaded guide with this id to look up the item.
        DaoSession session = GuideSet.get().getDownloadedWithId(guideId).getDatabase(context).getSession();
        // Any type other than 1 is looked up as a POI; the id must parse as a long.
        Details item = type == 1 ? session.getGuideEventDao().load(Long.valueOf(id)) : session.getGuidePoiDao().load(Long.valueOf(id));
        context.startActivity(new Intent(context, EditDetailsNoteActivity.class)
            .putExtra("type", type)
            .putExtra("id", id)
            .putExtra("guideId", guideId)
            .putExtra("noteTitle", item == null ? null : item.getName()));
    }

    /**
     * Makes EditNoteActivity's onCreate add the details fragment in place of the plain note
     * fragment.
     */
    @Override
    protected EditNoteFragment makeFragment() {
        return new EditDetailsNoteFragment();
    }

    /** The title tells whether the note is new. */
    public void setTitle(boolean isNew) {
        setTitle(isNew ? R.string.NEW_NOTE : R.string.NOTES);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Share shows in the action bar when there is room; Delete stays in the overflow menu.
        menu.add(0, R.id.share, 0, R.string.SHARE).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, R.id.deleteButton, 1, R.string.DELETE_NOTE).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cast holds because makeFragment only ever makes EditDetailsNoteFragment here.
        EditDetailsNoteFragment note = (EditDetailsNoteFragment) fragment;
        if (item.getItemId() == R.id.share) {
            // A pending edit is saved first, so the shared text is the current one.
            saveIfChanged();
            note.shareNote();
            return true;
        } else if (item.getItemId() == R.id.deleteButton) {
            note.deleteNote();
            // Clearing the field makes saveIfChanged do nothing from here on, so the deleted note
            // is not saved again.
            fragment = null;
            finish();
            return true;
        }
        // Other items, such as home, go to EditNoteActivity.
        return super.onOptionsItemSelected(item);
    }
}
