/*
 * Lets the fragment resolver build the schedule screen; each call to makeFragment returns a new
 * ScheduleContainerFragment with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.ScheduleContainerFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a ScheduleContainerFragment to the fragment resolver.
 */
public class ScheduleProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new ScheduleContainerFragment();
    }
}
