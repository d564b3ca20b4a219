/*
 * Plugs the Twitter module's screen into the fragment resolver: each call of makeFragment builds a
 * new TwitterFragment rather than reusing one.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.TwitterFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a TwitterFragment to the fragment resolver.
 */
public class TwitterFragmentProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new TwitterFragment();
    }
}
