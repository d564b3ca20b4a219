/*
 * Holds a rating count and a rating total, read from JSON by hand or by Gson through the same
 * keys, and averages them.
 */
package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Ratings {
    public static Ratings fromJson(JSONObject ratingsJson) throws JSONException {
        int numRatings = ratingsJson.getInt("num_ratings");
        int ratingsSum = ratingsJson.getInt("sum");

        return new Ratings(numRatings, ratingsSum);
    }

    /**
     * Float division: a sum of 17 over 4 ratings gives 4.25; with zero ratings it yields NaN or
     * Infinity rather than throwing.
     */
    public float getAverageRating() {
        return ((float) ratingsSum) / numRatings;
    }

    public Ratings(int numRatings, int ratingsSum) {
        this.numRatings = numRatings;
        this.ratingsSum = ratingsSum;
    }

    @SerializedName("num_ratings")
    public final int numRatings;
    @SerializedName("sum")
    public final int ratingsSum;
}
