/*
 * Hosts a note-editing fragment and saves its changes when the user leaves by Back or by the
 * action bar's home button. makeFragment chooses the fragment that onCreate adds, and subclasses
 * override it. The fragment field is filled only through setFragmentVariable.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.sydato.android.app.fragment.EditNoteFragment;
import com.sydato.android.appcore.R;

/**
 * Edits the text of a note ("note" in and, with RESULT_OK, out); leaving keeps a changed text.
 */
public class EditNoteActivity extends BaseActivity {

    /**
     * Null until setFragmentVariable sets it; while null, saveIfChanged does nothing.
     */
    protected EditNoteFragment fragment;

    public void setFragmentVariable(EditNoteFragment fragment) {
        this.fragment = fragment;
    }

    protected EditNoteFragment makeFragment() {
        return new EditNoteFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After a recreation the fragment manager restores the fragment itself, and adding another
        // would show two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, makeFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Saves before super, which closes the screen.
        saveIfChanged();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            saveIfChanged();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes only when the fragment reports a change, so leaving without edits stores nothing.
     */
    protected void saveIfChanged() {
        if (fragment != null && fragment.hasChanged()) {
            fragment.save();
        }
    }
}
