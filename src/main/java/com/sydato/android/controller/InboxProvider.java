/*
 * Lets the fragment resolver build the inbox screen; each call to makeFragment returns a new
 * InboxFragment with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.InboxFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a InboxFragment to the fragment resolver.
 */
public class InboxProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new InboxFragment();
    }
}
