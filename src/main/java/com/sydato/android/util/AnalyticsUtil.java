/*
 * Reports app analytics through the EasyTracker singleton: sponsor clicks as events, sponsor
 * impressions as app views, and the device's Android ID as a tracker-wide value.
 */
package com.sydato.android.util;

import android.content.Context;
import android.provider.Settings;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsUtil {

    public static void trackSponsorClick(Context context, long sponsorId) {
        EasyTracker.getInstance(context).send(MapBuilder
            .createEvent("Sponsor", "Click", String.valueOf(sponsorId), null)
            .build());
    }

    public static void trackSponsorImpression(Context context, long sponsorId) {
        // The impression is an app view whose "&cd" field carries e.g. "SponsorID:42".
        EasyTracker.getInstance(context).send(MapBuilder
            .createAppView()
            .set("&cd", "SponsorID:" + sponsorId)
            .build());
    }

    public static void setDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);
        // This is set on the tracker, not sent, so custom dimension 1 goes with later hits.
        EasyTracker.getInstance(context).set(Fields.customDimension(1), deviceId);
    }
}
