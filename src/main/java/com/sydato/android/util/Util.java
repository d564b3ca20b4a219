/*
 * Small stateless helpers for resources, device features, strings, files and web addresses, each
 * working on its own; only doOnce keeps state, as one boolean per key in the private preferences
 * file named by PREFERENCES.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.Collection;
import java.util.Locale;

/**
 * Small helpers of the app.
 */
public class Util {

    private static final String PREFERENCES = "util";

    /** The id of the app's drawable of that name, or 0. */
    public static int getDrawableId(String name, Resources resources) {
        // A null name gives 0 without any lookup; getIdentifier also returns 0 when the
        // com.sydato.android.appcore package has no drawable of that name.
        return name == null ? 0 : resources.getIdentifier(name, "drawable", "com.sydato.android.appcore");
    }

    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** True the first time it is asked with the key, false ever after. */
    public static boolean doOnce(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // A key not yet stored reads as false, so the first call stores true with a synchronous
        // commit and returns true, and every later call returns false.
        if (preferences.getBoolean(key, false)) {
            return false;
        }
        preferences.edit().putBoolean(key, true).commit();
        return true;
    }

    public static String joinCollection(String separator, Collection<String> items) {
        StringBuilder joined = new StringBuilder();
        for (String item : items) {
            // The separator goes before an item only once the builder holds text, so an empty
            // collection gives an empty string.
            joined.append(joined.length() == 0 ? "" : separator).append(item);
        }
        return joined.toString();
    }

    public static long parseIdLong(String id) {
        // Surrounding spaces are trimmed first; text that is not a whole number throws
        // NumberFormatException.
        return Long.parseLong(id.trim());
    }

    public static int resourceIdGenerator(Context context) {
        return View.generateViewId();
    }

    /** Whether the file holds an image that can be decoded. */
    public static boolean isImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixels are allocated; the width and height stay
        // non-positive when the file can't be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static boolean isUrl(String path) {
        String scheme = path == null ? null : Uri.parse(path).getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /** A web map address of a place. */
    public static String getGmapsUrl(String name, float lat, float lon) {
        // Locale.US keeps a dot as the decimal point on any device; lat 52.5, lon 13.4 and name
        // Hall 1 give q=52.500000,13.400000(Hall%201).
        return String.format(Locale.US, "https://maps.google.com/maps?q=%f,%f(%s)", lat, lon, Uri.encode(name));
    }
}
