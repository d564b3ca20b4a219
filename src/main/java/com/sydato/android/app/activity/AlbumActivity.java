package com.sydato.android.app.activity;

import com.sydato.android.controller.AlbumProvider;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * A photo album of a guide.
 */
public class AlbumActivity extends ModuleActivity {

    @Override
    protected FragmentResolver.Provider getProvider() {
        return new AlbumProvider();
    }
}
