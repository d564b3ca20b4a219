package com.sydato.android.app.activity;

import com.sydato.android.controller.TwitterFragmentProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * The Twitter feed of a guide.
 */
public class TwitterActivity extends ModuleActivity {

    /**
     * Each call builds a fresh feed provider, so nothing carries over between calls.
     */
    @Override
    protected FragmentResolver.Provider getProvider() {
        return new TwitterFragmentProvider();
    }
}
