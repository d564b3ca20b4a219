package com.sydato.android.app.activity;

import com.sydato.android.controller.WebProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * A web page.
 */
public class WebActivity extends ModuleActivity {

    /**
     * Each call builds a fresh provider, so nothing carries over between calls.
     */
    @Override
    protected FragmentResolver.Provider getProvider() {
        return new WebProvider();
    }
}
