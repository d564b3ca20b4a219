package com.sydato.android.persistence;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Answers of the guide directory kept on disk by key. Entries older than a day are dropped when
 * the app starts.
 */
public class StoreCache {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long MAX_AGE = 24L * 60 * 60 * 1000;
    private static File directory;

    /**
     * Must run before get or put, which use the directory set here.
     */
    public static void initialize(Context context) {
        directory = new File(context.getCacheDir(), "store");
        directory.mkdirs();
        // listFiles returns null when the directory cannot be listed; that case is treated as
        // empty.
        File[] entries = directory.listFiles();
        for (File entry : entries == null ? new File[0] : entries) {
            // Age is taken from the file's modified time. get never checks it, so an entry stays
            // usable until the next start.
            if (System.currentTimeMillis() - entry.lastModified() > MAX_AGE) {
                FileUtils.deleteQuietly(entry);
            }
        }
    }

    /** The kept answer for the key, or null. */
    public static String get(String key) {
        try {
            File entry = getEntry(key);
            return entry.isFile() ? FileUtils.readFileToString(entry, "UTF-8") : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void put(String key, String value) {
        try {
            FileUtils.writeStringToFile(getEntry(key), value, "UTF-8");
        } catch (IOException e) {
            // not kept; the next request asks the server again
        }
    }

    private static File getEntry(String key) throws IOException {
        // The key is URL-encoded so any key becomes one flat file name; for example, "a/b" becomes
        // "a%2Fb".
        return new File(directory, URLEncoder.encode(key, "UTF-8"));
    }
}
