/*
 * Shows a notes screen by giving ModuleActivity a NotesProvider, which makes the fragment from the
 * intent.
 */
package com.sydato.android.app.activity;

import com.sydato.android.controller.NotesProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * The notes of a guide.
 */
public class NotesActivity extends ModuleActivity {

    @Override
    protected FragmentResolver.Provider getProvider() {
        return new NotesProvider();
    }
}
