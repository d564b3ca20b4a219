package com.sydato.android.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sydato.android.controller.Build;

/**
 * The launcher: prepares the build's guides and opens its first screen.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Build build = Build.getBuild(this);
        // The guides are prepared before the first screen opens. This screen then closes itself.
        build.initializeBuild();
        build.launchApp();
        finish();
    }
}
