package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.android.model.SmartObservable;

/**
 * The signed-in user's session token (gbst); null when nobody is signed in. Kept in the
 * preferences so the session outlives the process.
 */
public class SessionState extends SmartObservable<String> {

    private static final String PREFERENCES = "session";
    private static final String KEY_GBST = "gbst";
    private static SessionState instance;

    private final SharedPreferences preferences;

    public static synchronized SessionState getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton never holds on to an activity.
            instance = new SessionState(context.getApplicationContext());
        }
        return instance;
    }

    private SessionState(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Calls the super method so the token just read is not written back.
        super.setData(preferences.getString(KEY_GBST, null));
    }

    @Override
    public void setData(String gbst) {
        // Stores the token before observers are told, so they read the new value. Storing null
        // removes the key, and the token reads back as null.
        preferences.edit().putString(KEY_GBST, gbst).commit();
        super.setData(gbst);
    }
}
