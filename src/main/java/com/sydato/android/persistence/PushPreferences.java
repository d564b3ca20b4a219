package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's push settings; connection notices are shown unless turned off.
 */
public class PushPreferences {

    private final SharedPreferences preferences;

    public PushPreferences(Context context) {
        preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    public boolean isConnectionPushEnabled() {
        // Defaults to true, so connection notices stay on until the user turns them off.
        return preferences.getBoolean("connections", true);
    }
}
