package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sydato.android.model.ConnectionInSession;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The attendee list of a guide as last fetched: a file in the cache and the time it was fetched,
 * which the next fetch asks the server to go on from.
 */
public class AttendeesState {

    private static final String PREFERENCES = "attendees";

    private final SharedPreferences preferences;
    private final int guideId;

    /**
     * Each call gives a new object. All state lives in shared preferences keyed by guide id, so
     * instances for one guide agree.
     */
    public static AttendeesState getInstance(int guideId, Context context) {
        return new AttendeesState(guideId, context);
    }

    private AttendeesState(int guideId, Context context) {
        this.guideId = guideId;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public long getSince() {
        // This is 0 when nothing has been fetched for this guide.
        return preferences.getLong("since:" + guideId, 0);
    }

    public File getFile() {
        String path = preferences.getString("file:" + guideId, null);
        return path == null ? null : new File(path);
    }

    /** The attendees in the file, none when there is no file or it is gone. */
    public List<ConnectionInSession> getAttendees() {
        File file = getFile();
        if (file != null) {
            try (Reader reader = new FileReader(file)) {
                // Gson gives null for an empty file, which yields an empty list.
                ConnectionInSession[] attendees = new Gson().fromJson(reader, ConnectionInSession[].class);
                if (attendees != null) {
                    // The list is fixed-size: callers cannot add or remove attendees.
                    return Arrays.asList(attendees);
                }
            } catch (IOException e) {
                // The cache may have been cleared: no list until the next fetch.
            }
        }
        return new ArrayList<ConnectionInSession>();
    }

    public void setFile(File file, long since) {
        File old = getFile();
        // The old file is deleted only when it is another file, so saving the same path again
        // keeps it.
        if (old != null && !old.equals(file)) {
            old.delete();
        }
        // file must not be null. commit writes both keys at once and synchronously, so the path
        // and the time stay in step.
        preferences.edit().putString("file:" + guideId, file.getAbsolutePath()).putLong("since:" + guideId, since).commit();
    }

    public void remove() {
        File old = getFile();
        if (old != null) {
            old.delete();
        }
        // With both keys gone, getSince falls back to 0 and the next fetch starts from scratch.
        preferences.edit().remove("file:" + guideId).remove("since:" + guideId).commit();
    }
}
