/*
 * Keeps one check-in flag per guide in a private preferences file named "attending", keyed by the
 * guide id as text; a guide never set reads as not attending, and clearData drops every flag.
 */
package com.sydato.android.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The guides the signed-in user checked in to.
 */
public class CurrentUserAttendingEvents {

    private static CurrentUserAttendingEvents instance;

    private final SharedPreferences preferences;

    /**
     * Makes the single instance on the first call, bound to the application context rather than
     * the caller's; synchronized so racing first calls get the same one.
     */
    public static synchronized CurrentUserAttendingEvents getInstance(Context context) {
        if (instance == null) {
            instance = new CurrentUserAttendingEvents(context.getApplicationContext());
        }
        return instance;
    }

    private CurrentUserAttendingEvents(Context context) {
        preferences = context.getSharedPreferences("attending", Context.MODE_PRIVATE);
    }

    public boolean isAttending(int guideId) {
        return preferences.getBoolean(String.valueOf(guideId), false);
    }

    public void setAttendance(int guideId, boolean attending) {
        preferences.edit().putBoolean(String.valueOf(guideId), attending).commit();
    }

    public void clearData() {
        preferences.edit().clear().commit();
    }
}
