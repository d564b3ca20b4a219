/*
 * Attaches values to Crashlytics crash reports: the build's commit hash and the current guide and
 * event ids. Each sits under a fixed key, so each new call replaces the earlier value.
 */
package com.sydato.android.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.controller.Build;

public class CrashlyticsUtil {

    public static final String KEY_COMMIT_HASH = "KEY_COMMIT_HASH";
    public static final String KEY_GUIDE_ID = "KEY_GUIDE_ID";
    public static final String KEY_EVENT_ID = "KEY_EVENT_ID";

    public static void setKeyCommitHash(Context context) {
        Crashlytics.setString(KEY_COMMIT_HASH, Build.getCommitHash(context));
    }

    public static void setKeyGuideId(int guideId) {
        Crashlytics.setInt(KEY_GUIDE_ID, guideId);
    }

    public static void setKeyEventId(int eventId) {
        Crashlytics.setInt(KEY_EVENT_ID, eventId);
    }
}
