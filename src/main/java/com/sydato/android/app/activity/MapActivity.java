package com.sydato.android.app.activity;

import com.sydato.android.app.fragment.MapContainerFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.MapProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * The maps of a guide. Back first clears the selection on the map; a relaunch while shown
 * (single top) keeps this screen, whose map the fragment already switched.
 */
public class MapActivity extends ModuleActivity {

    @Override
    protected FragmentResolver.Provider getProvider() {
        return new MapProvider();
    }

    @Override
    public void onBackPressed() {
        MapContainerFragment fragment = (MapContainerFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // The fragment gets the first chance at Back, which clears a selection on the map. The
        // screen goes back only when the fragment is absent or does not use it.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
