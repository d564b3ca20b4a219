/*
 * Lets the fragment resolver build the points-of-interest screen; each call to makeFragment
 * returns a new PoisFragment with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.PoisFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a PoisFragment to the fragment resolver.
 */
public class PoisProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new PoisFragment();
    }
}
