/*
 * Lets the fragment resolver build the preview screen; each call to makeFragment returns a new
 * PreviewFragment with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.PreviewFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a PreviewFragment to the fragment resolver.
 */
public class PreviewFragmentProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new PreviewFragment();
    }
}
