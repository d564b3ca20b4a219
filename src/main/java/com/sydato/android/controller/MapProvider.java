/*
 * Lets the fragment resolver build the map screen; each call to makeFragment returns a new
 * MapContainerFragment with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.MapContainerFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a MapContainerFragment to the fragment resolver.
 */
public class MapProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new MapContainerFragment();
    }
}
