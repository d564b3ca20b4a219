/*
 * Shows a guide's news feed: ModuleActivity builds its screen from the RssProvider that
 * getProvider hands it.
 */
package com.sydato.android.app.activity;

import com.sydato.android.controller.RssProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * A news feed of a guide.
 */
public class RssActivity extends ModuleActivity {

    @Override
    protected FragmentResolver.Provider getProvider() {
        return new RssProvider();
    }
}
