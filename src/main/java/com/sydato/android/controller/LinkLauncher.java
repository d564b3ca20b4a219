/*
 * Checks whether a URL's host is plus.google.com and opens such links in the Google+ app, or in
 * any other viewer when that app is not installed.
 */
package com.sydato.android.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens Google+ links in the Google+ app where it is installed, else in the browser.
 */
public class LinkLauncher {

    private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    public static boolean isGooglePlusUrl(String url) {
        // A null URL, or one without a host, gives a null host, and equalsIgnoreCase returns false
        // for it.
        String host = url == null ? null : Uri.parse(url).getHost();
        return "plus.google.com".equalsIgnoreCase(host);
    }

    public static void launchGooglePlus(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(GOOGLE_PLUS_PACKAGE);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Clearing the package lets any app that views the link, such as a browser, take the
            // same intent.
            context.startActivity(intent.setPackage(null));
        }
    }
}
