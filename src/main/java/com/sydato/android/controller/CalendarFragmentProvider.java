/*
 * Lets the fragment resolver build the calendar screen; each call to makeFragment returns a new
 * CalendarFragment with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.CalendarFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a CalendarFragment to the fragment resolver.
 */
public class CalendarFragmentProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new CalendarFragment();
    }
}
