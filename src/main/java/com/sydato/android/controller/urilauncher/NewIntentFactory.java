/*
 * Builds an explicit intent for one activity class; each call returns a new Intent with no extras,
 * for the caller to fill in.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the intents that open one screen.
 */
public class NewIntentFactory {

    private final Class<?> activity;

    public NewIntentFactory(Class<?> activity) {
        this.activity = activity;
    }

    public Intent newIntent(Context context) {
        return new Intent(context, activity);
    }
}
