/*
 * Lets the fragment resolver build the album screen; each call to makeFragment returns a new
 * AlbumFragment with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.AlbumFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a AlbumFragment to the fragment resolver.
 */
public class AlbumProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new AlbumFragment();
    }
}
