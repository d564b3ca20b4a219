/*
 * Shows an event screen by giving ModuleActivity an EventProvider, which makes the fragment from
 * the intent.
 */
package com.sydato.android.app.activity;

import com.sydato.android.controller.EventProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * An event of a guide.
 */
public class EventActivity extends ModuleActivity {

    @Override
    protected FragmentResolver.Provider getProvider() {
        return new EventProvider();
    }
}
