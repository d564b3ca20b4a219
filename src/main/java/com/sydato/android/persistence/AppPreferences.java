package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Display preferences of the app.
 */
public class AppPreferences {

    private static final String PREFERENCES = "app";
    private static final String KEY_HEADER_MY_GUIDES = "header_my_guides";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The hint above My guides shows while there are guides, unless it was turned off. */
    public boolean showHeaderMyGuides(int count) {
        // With no guides the hint never shows. The flag counts as on until it has been stored.
        return count > 0 && preferences.getBoolean(KEY_HEADER_MY_GUIDES, true);
    }
}
