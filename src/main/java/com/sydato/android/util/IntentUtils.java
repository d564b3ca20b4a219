/*
 * Decides whether a guide menu item's URL belongs to YouTube or Google+ and opens it. YouTube
 * links go to the YouTube app when that package has a launch intent. Google+ links go through
 * LinkLauncher or a plain view intent. A launch reports false instead of throwing when no activity
 * accepts the intent.
 */
package com.sydato.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.controller.Build;
import com.sydato.android.controller.LinkLauncher;
import com.sydato.android.guide.GuideMenuItem;

/**
 * Opens menu items that point to YouTube or Google+ in those apps, where they are installed.
 */
public class IntentUtils {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private static String host(GuideMenuItem menuItem) {
        // A missing URL, or one with no host, gives an empty string, so the host checks simply
        // come out false.
        String host = menuItem.getUrl() == null ? null : Uri.parse(menuItem.getUrl()).getHost();
        return host == null ? "" : host.toLowerCase();
    }

    public static boolean shouldLaunchWithYoutubeApp(Context context, GuideMenuItem menuItem) {
        // endsWith accepts youtube.com and subdomains such as m.youtube.com, while youtu.be must
        // match exactly. The launch-intent check tells whether the app is installed.
        return (host(menuItem).endsWith("youtube.com") || host(menuItem).equals("youtu.be"))
            && context.getPackageManager().getLaunchIntentForPackage(YOUTUBE_PACKAGE) != null;
    }

    /** False when the app could not open it. */
    public static boolean launchWithYoutubeApp(Context context, GuideMenuItem menuItem) {
        return launch(context, menuItem, YOUTUBE_PACKAGE);
    }

    public static boolean shouldLaunchWithGooglePlusApp(GuideMenuItem menuItem) {
        return LinkLauncher.isGooglePlusUrl(menuItem.getUrl());
    }

    public static void launchWithGooglePlusApp(Context context, GuideMenuItem menuItem) {
        if (Build.isNativeGooglePlusURL(context)) {
            LinkLauncher.launchGooglePlus(context, menuItem.getUrl());
        } else {
            // A null package leaves the intent unbound, so the system picks any app that can view
            // the URL.
            launch(context, menuItem, null);
        }
    }

    private static boolean launch(Context context, GuideMenuItem menuItem, String packageName) {
        // setPackage limits the intent to the named app; with null, any matching activity may
        // handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.getUrl())).setPackage(packageName);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
