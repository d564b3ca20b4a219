/*
 * Lets the fragment resolver build the notes screen; each call to makeFragment returns a new
 * NotesFragment with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.NotesFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a NotesFragment to the fragment resolver.
 */
public class NotesProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new NotesFragment();
    }
}
