/*
 * Shows an inbox screen by giving ModuleActivity an InboxProvider, which makes the fragment from
 * the intent.
 */
package com.sydato.android.app.activity;

import com.sydato.android.controller.InboxProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * An inbox of a guide.
 */
public class InboxActivity extends ModuleActivity {

    @Override
    protected FragmentResolver.Provider getProvider() {
        return new InboxProvider();
    }
}
