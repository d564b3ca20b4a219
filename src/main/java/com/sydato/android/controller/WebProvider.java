/*
 * Plugs the web module's screen into the fragment resolver: each call of makeFragment returns a
 * new WebFragment.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.WebFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a WebFragment to the fragment resolver.
 */
public class WebProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new WebFragment();
    }
}
