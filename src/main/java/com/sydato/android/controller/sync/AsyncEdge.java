/*
 * Drives a two-way sync of one named data set over a REST API, running the network work in a
 * background Task. Progress is kept in the shared preferences file "sync" under "up:NAME" and
 * "down:NAME". Subclasses supply collectEdits and merge; this class picks the time windows and
 * writes a new mark only after its call returned a result, so a failed call covers the same window
 * next time.
 */
package com.sydato.android.controller.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.SessionState;

import retrofit.RetrofitError;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Keeps one kind of the signed-in user's data in step with the server, in the background:
 * syncUp() sends what was edited here since the last time, syncDown() takes what the server
 * received since the last time. Without a session it does nothing.
 */
public abstract class AsyncEdge {

    /**
     * Both calls send the session value as the gbst query parameter; down passes the stored server
     * time as since.
     */
    interface SyncApi {
        @GET("/sync/{name}")
        JsonObject down(@Path("name") String name, @Query("gbst") String gbst, @Query("since") long since);

        @POST("/sync/{name}")
        JsonObject up(@Path("name") String name, @Query("gbst") String gbst, @Body JsonObject items);
    }

    private static final String KEY_ITEMS = "items";

    protected final Context context;
    private final String name;
    private final SharedPreferences preferences;

    protected AsyncEdge(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
        // The one preference file is shared by every edge; the name inside each key keeps their
        // marks apart.
        this.preferences = context.getSharedPreferences("sync", Context.MODE_PRIVATE);
    }

    /** What was edited on the device after the given time, as the server takes it. */
    protected abstract JsonArray collectEdits(long since);

    /** Stores what the server sent, where it is newer than what the device has. */
    protected abstract void merge(JsonArray items);

    public void syncUp() {
        final String gbst = SessionState.getInstance(context).getData();
        if (gbst == null) {
            return;
        }
        new Task<Long>() {
            @Override
            protected Long execute() {
                // The time is taken before collecting, so an item edited while the upload runs is
                // stamped later than the new mark and goes up next time.
                long started = System.currentTimeMillis();
                JsonArray edits = collectEdits(preferences.getLong("up:" + name, 0));
                // With no edits no request is made, yet the mark still moves forward to the start
                // time.
                if (edits.size() > 0) {
                    JsonObject body = new JsonObject();
                    body.add(KEY_ITEMS, edits);
                    try {
                        ApiUtil.newAdapter(context).create(SyncApi.class).up(name, gbst, body);
                    } catch (RetrofitError e) {
                        // On a failed request null is returned instead of the start time, so no
                        // new mark is available to store.
                        return null;
                    }
                }
                return started;
            }

            @Override
            protected void onPostExecute() {
                if (hasResult()) {
                    preferences.edit().putLong("up:" + name, getResult()).commit();
                }
            }
        }.queue();
    }

    public void syncDown() {
        final String gbst = SessionState.getInstance(context).getData();
        if (gbst == null) {
            return;
        }
        new Task<JsonObject>() {
            @Override
            protected JsonObject execute() {
                try {
                    return ApiUtil.newAdapter(context).create(SyncApi.class)
                        .down(name, gbst, preferences.getLong("down:" + name, 0));
                } catch (RetrofitError e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute() {
                if (hasResult()) {
                    merge(getResult().getAsJsonArray(KEY_ITEMS));
                    // The next download asks from the server's own clock rather than the device's,
                    // so a gap between the two clocks neither skips nor repeats items.
                    preferences.edit().putLong("down:" + name, getResult().get("server_time").getAsLong()).commit();
                }
            }
        }.queue();
    }

    /**
     * Maps a missing edit time to 0, so in the merges' <= comparison an item with no edit time
     * counts as edited at time 0.
     */
    protected static long edited(Long edited) {
        return edited == null ? 0 : edited;
    }

    /**
     * Without the mark, the next syncUp collects with since 0, so every item with an edit time
     * above 0 goes up.
     */
    public void clearLastSyncedUp() {
        preferences.edit().remove("up:" + name).commit();
    }

    /**
     * Without the mark, the next syncDown asks the server with since 0.
     */
    public void clearLastSyncedDown() {
        preferences.edit().remove("down:" + name).commit();
    }
}
