package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How far the user's external planner (MapYourShow) sync is set up: 0 not set up, 1 syncing,
 * 2 ready, 3 setting up.
 */
public class MysSessionState {

    private static final String PREFERENCES = "mys";
    private static final String KEY_SETUP_STATE = "setup_state";

    private final SharedPreferences preferences;

    public MysSessionState(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getSetupState() {
        // Returns 0 (not set up) when no state was ever stored.
        return preferences.getInt(KEY_SETUP_STATE, 0);
    }

    public void setSetupState(int state) {
        // commit writes to disk before it returns.
        preferences.edit().putInt(KEY_SETUP_STATE, state).commit();
    }

    /** The broadcast that tells a guide's screens that its sync state changed. */
    public static String makeChangeEventKey(int guideId) {
        // The same guide id always gives the same key, so senders and receivers must both build it
        // here.
        return "MYS_CHANGED:" + guideId;
    }
}
