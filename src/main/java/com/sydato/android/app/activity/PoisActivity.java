package com.sydato.android.app.activity;

import com.sydato.android.controller.PoisProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * The points of interest of a category of a guide.
 */
public class PoisActivity extends ModuleActivity {

    /**
     * Each call builds a fresh provider, so nothing carries over between calls.
     */
    @Override
    protected FragmentResolver.Provider getProvider() {
        return new PoisProvider();
    }
}
