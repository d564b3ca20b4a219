package com.sydato.android.controller;

import android.content.Context;

/**
 * The app with its guide directory: it opens on the user's guides.
 */
public class NormalBuild extends Build {

    @Override
    public void initializeBuild() {
    }

    @Override
    public void launchApp() {
        // Starts the same main screen as the enterprise build.
        EnterpriseBuild.startMainActivity(getContext());
    }

    protected NormalBuild(Context context) {
        super(context);
    }
}
