package com.sydato.android.controller;

import android.content.Intent;

import com.actionbarsherlock.app.ActionBar;
import com.sydato.android.app.activity.DiagnosticsActivity;

/**
 * The hidden way to the diagnostics from a guide's home: while the drawer is open, opening the
 * action bar's overflow menu TAPS times opens them.
 */
public class DiagnosticsLauncherHelper {

    private static final int TAPS = 8;

    private final ActionBar actionBar;
    private int taps;

    private final ActionBar.OnMenuVisibilityListener listener = new ActionBar.OnMenuVisibilityListener() {
        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            // Only openings count; closing the menu leaves the count as it is. The eighth opening
            // starts the diagnostics and the count starts over.
            if (isVisible && ++taps == TAPS) {
                taps = 0;
                actionBar.getThemedContext().startActivity(
                    new Intent(actionBar.getThemedContext(), DiagnosticsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    public DiagnosticsLauncherHelper(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void addLauncherListener() {
        // Each add starts a fresh count, so openings from an earlier time don't carry over.
        taps = 0;
        actionBar.addOnMenuVisibilityListener(listener);
    }

    public void removeLauncherListener() {
        actionBar.removeOnMenuVisibilityListener(listener);
    }
}
