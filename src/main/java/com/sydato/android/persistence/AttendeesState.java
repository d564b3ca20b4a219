package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The attendee list of a guide as last fetched: a file in the cache and the time it was fetched,
 * which the next fetch asks the server to go on from.
 */
public class AttendeesState {

    private static final String PREFERENCES = "attendees";

    private final SharedPreferences preferences;
    private final int guideId;

    public static AttendeesState getInstance(int guideId, Context context) {
        return new AttendeesState(guideId, context);
    }

    private AttendeesState(int guideId, Context context) {
        this.guideId = guideId;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public long getSince() {
        return preferences.getLong("since:" + guideId, 0);
    }

    public File getFile() {
        String path = preferences.getString("file:" + guideId, null);
        return path == null ? null : new File(path);
    }

    public void setFile(File file, long since) {
        File old = getFile();
        if (old != null && !old.equals(file)) {
            old.delete();
        }
        preferences.edit().putString("file:" + guideId, file.getAbsolutePath()).putLong("since:" + guideId, since).commit();
    }

    public void remove() {
        File old = getFile();
        if (old != null) {
            old.delete();
        }
        preferences.edit().remove("file:" + guideId).remove("since:" + guideId).commit();
    }
}
