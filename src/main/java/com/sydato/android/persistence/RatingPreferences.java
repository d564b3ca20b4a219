/*
 * Stores and reads a user's integer rating of a guide element in a private SharedPreferences file.
 * Each guide and element pair has its own key, and a missing entry reads as 0.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves and retrieves the user's ratings of guide elements in shared preferences,
 * keyed by guide id and element id.
 */
public class RatingPreferences {

    private static final String KEY_RATING_PREFERENCES = "KEY_RATING_PREFERENCES";

    private final SharedPreferences preferences;

    public RatingPreferences(Context context) {
        preferences = context.getSharedPreferences(KEY_RATING_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setUserRating(int userRating, int guideId, long idElement) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(getGuideRatingKey(guideId, idElement), userRating);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public int getUserRating(int guideId, long idElement) {
        // Returns 0 when this pair has never been rated.
        return preferences.getInt(getGuideRatingKey(guideId, idElement), 0);
    }

    private String getGuideRatingKey(int guideId, long idElement) {
        // For example, guide 7 and element 42 give the key "rating:7element:42".
        return "rating:" + guideId + "element:" + idElement;
    }

}
