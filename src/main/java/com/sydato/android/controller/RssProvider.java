/*
 * Lets the fragment resolver build the RSS screen; each call to makeFragment returns a new
 * RssFragment with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.RssFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a RssFragment to the fragment resolver.
 */
public class RssProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new RssFragment();
    }
}
