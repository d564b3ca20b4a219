package com.sydato.android.app.activity;

import com.sydato.android.controller.PreviewFragmentProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * The preview notice of a guide that is a preview.
 */
public class PreviewActivity extends ModuleActivity {

    /**
     * Each call builds a fresh preview provider, so nothing carries over between calls.
     */
    @Override
    protected FragmentResolver.Provider getProvider() {
        return new PreviewFragmentProvider();
    }
}
