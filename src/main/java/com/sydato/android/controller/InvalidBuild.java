package com.sydato.android.controller;

import android.content.Context;
import android.widget.Toast;

import com.sydato.android.appcore.R;

/**
 * A build_type setting that names no build: nothing starts, and the user is told.
 */
public class InvalidBuild extends Build {

    /**
     * Nothing to set up, since no build will start.
     */
    @Override
    public void initializeBuild() {
    }

    @Override
    public void launchApp() {
        // The message names the build_type value that matched no build.
        Toast.makeText(getContext(), getContext().getString(R.string.INVALID_BUILD, getBuildType(getContext())),
            Toast.LENGTH_LONG).show();
    }

    protected InvalidBuild(Context context) {
        super(context);
    }
}
