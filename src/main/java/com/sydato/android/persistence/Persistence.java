package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/** Object to ease the access to the SharedPreferences of the application. */
public class Persistence {

    /**
     * All callers share this single private preferences file.
     */
    private static final String FILE = "PERSISTENCE_FILE";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

}
