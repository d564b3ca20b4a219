package com.sydato.android.app.activity;

import com.sydato.android.controller.PoiProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * A point of interest of a guide.
 */
public class PoiActivity extends ModuleActivity {

    /**
     * Each call builds a fresh provider, so nothing carries over between calls.
     */
    @Override
    protected FragmentResolver.Provider getProvider() {
        return new PoiProvider();
    }
}
