/*
 * Resolver provider that creates a new PoiFragment for each request.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.PoiFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class PoiProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new PoiFragment();
    }

}
